#!/usr/bin/env bash
# The program's start: builds the app (tests skipped), then starts it in Robolectric, its host here, with the
# stand-in servers of stubs/ (start/com/bralador/start/AppStart). Each screen's PNG goes to target/start/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests package
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/start-classpath.txt
rm -rf target/start target/start-classes
cp=target/test-classes:target/classes:$(cat target/start-classpath.txt)
javac -nowarn -encoding UTF-8 -proc:none -d target/start-classes -cp "$cp" start/com/bralador/start/AppStart.java
java -Drobolectric.usePreinstrumentedJars=false -cp "target/start-classes:$cp" org.junit.runner.JUnitCore com.bralador.start.AppStart
