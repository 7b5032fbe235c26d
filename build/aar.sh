#!/usr/bin/env bash
# Takes the AARs that Maven copied to target/aar: their classes go to target/classes,
# their res/ and ours go through Debian's aapt, which writes R.java and the resource apk
# that Robolectric reads (test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$work/$name
	mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
	fi
	# material's res clashes in aapt, and no job needs it
	case "$name" in material-*) continue ;; esac
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		# aapt 1 does not know <id name="x"/>, nor a format on an android: attr in a declare-styleable
		# (constraintlayout's android:alpha); framework-res is API 29's, so core's android:lStar (API 31)
		# becomes a local attr that gives its R field the same name
		find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
			-e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
			-e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
			-e 's#<attr name="android:lStar"/>#<attr format="float" name="android_lStar"/>#g' {} +
		res_args+=(-S "$dir/res")
		pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
		[ -n "$pkg" ] && packages+=("$pkg")
	fi
done
# AARs that only the tests use (androidx.test): their classes go to target/test-classes
for aar in "$target"/aar-test/*.aar; do
	[ -f "$aar" ] || continue
	dir=$work/test-$(basename "$aar" .aar)
	mkdir -p "$dir"
	unzip -q -o "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' 2>/dev/null || true
	fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
	-J "$target/generated-sources/r" \
	-M "$base/src/main/AndroidManifest.xml" \
	-S "$base/src/main/res" "${res_args[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-F "$target/resources.ap_" \
	${extra:+--extra-packages "$extra"}
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bralador.pqandroid
PROPS
