/*
 * Builds, once per class load, a fixed-size table that maps integer ids to strings read from the
 * app's string resources, and answers lookups in both directions. The static initializer allocates
 * a 1356-slot array and fills it through initKeyList. That method reads each string through the
 * Resources of the ContextApplication instance and stores it at the index equal to the numeric
 * suffix of its resource name. getName indexes the array directly, while getId scans it for an
 * equal string and returns -1 when none matches. The ids are sparse: 805 slots are filled and 551
 * stay null, and the array is written only during class initialization.
 */
package com.bralador.pqbos.script;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

/**
 * Holds only static members, so all lookups share the single table built when the class is first
 * initialized; nothing in the class exposes or replaces the array after that point.
 */
public final class BOSs2Key {

	/**
	 * Guards the fill inside the static block. It starts false, is read and written only under the
	 * class lock, and turns true only after initKeyList has returned normally, so it never reports
	 * a half-filled table.
	 */
	private static boolean s_bInitialized = false; 
	/**
	 * Slot N holds the text of resource key_bos_s2_N, or null when no such assignment is made; the
	 * reference is null until the static block allocates it, and it is never reassigned
	 * afterwards.
	 */
	private static volatile String[] s_alKey = null;	

	static {
		// The block runs as part of class initialization, which the JVM performs once per class
		// loader; any other thread calling getName or getId in the meantime blocks until it ends,
		// so callers see either a full table or an initialization error. The monitor taken here is
		// the class object itself.
		synchronized (BOSs2Key.class) {
			// On the first and only pass the flag is false, so the allocation and fill below
			// always run during class initialization.
			if (!s_bInitialized) {
				// The size bounds every id: valid indexes are 0 to 1355. The highest slot filled
				// is 1349, so 1350 to 1355 remain null. Any new key written at 1356 or above would
				// throw ArrayIndexOutOfBoundsException and make the whole class fail to
				// initialize.
				s_alKey = new String[1356];
	
				// Must follow the allocation, because initKeyList writes straight into s_alKey;
				// run against the initial null reference it would throw NullPointerException. If
				// anything in it throws, the exception escapes the static block, the class fails
				// with ExceptionInInitializerError, and later uses of the class raise
				// NoClassDefFoundError.
				initKeyList();				
				// Set only after every slot has been written, so a true value means the fill
				// completed.
				s_bInitialized = true;
			}
		}
	}
		
	/**
	 * Returns the text in slot nId with no checks and no search, so each call is one array read.
	 * An id outside 0 to 1355 throws ArrayIndexOutOfBoundsException, and an in-range id that was
	 * never filled returns null. For example, getName(1349) gives the text of key_bos_s2_1349,
	 * while getName(20) and getName(1352) both give null.
	 */
	public static String getName(int nId){
		// The slot is read, not copied into anything new, so callers receive the same String
		// object stored during the fill.
		return s_alKey[nId];
	}

	/**
	 * Inverse of getName: returns the lowest index whose slot equals strName, or -1. Cost grows
	 * with the position of the match, up to 1356 comparisons when nothing matches. Because the
	 * first match wins, two resources with equal text resolve to the smaller id, so
	 * getId(getName(n)) equals n only when no lower slot holds the same text. A null argument
	 * throws NullPointerException on the first iteration, since equals is called on it.
	 */
	public static int getId(String strName){
		// The scan runs over the full allocated length, including every null slot and the six
		// unfilled slots after 1349, rather than only over filled entries.
		for(int i = 0 ; i < s_alKey.length ; i++ ){
			// equals is called on the argument, not on the slot, so null slots simply compare
			// false and an unfilled index can never be returned. The match is exact and
			// case-sensitive; text differing only in case or surrounding spaces is not found.
			if(strName.equals(s_alKey[i])){
				// Returns at the first equal slot, so later slots with the same text are never
				// reached.
				return i;
			}
		}
		// Reached only when no slot matched; -1 lies outside the table, so passing this result on
		// to getName throws ArrayIndexOutOfBoundsException rather than returning null.
		return -1;
	}
	/**
	 * Fills the table once, from the static block only. Every statement keeps one rule: resource
	 * key_bos_s2_N goes into slot N, so an id and its resource name share the same number. Each
	 * slot is written at most once, and any index not written keeps the null from allocation. Of
	 * the 1356 slots, 805 are filled here, in ascending order, in runs separated by null gaps.
	 */
	private static void initKeyList() {
		
		// Resources is looked up once and reused for all 805 reads. The strings are resolved for
		// the configuration in effect at that moment, such as the current locale, and are stored
		// as plain Strings, so nothing here reloads them if the configuration later changes.
		final Resources resources = ContextApplication.getInstance().getResources();
		
		// First run: slots 0 to 18, 19 entries in a row. getId for any of these texts returns
		// after at most 19 comparisons.
		s_alKey[0] = resources.getString(R.string.key_bos_s2_0);
		s_alKey[1] = resources.getString(R.string.key_bos_s2_1);
		s_alKey[2] = resources.getString(R.string.key_bos_s2_2);
		s_alKey[3] = resources.getString(R.string.key_bos_s2_3);
		s_alKey[4] = resources.getString(R.string.key_bos_s2_4);
		s_alKey[5] = resources.getString(R.string.key_bos_s2_5);
		s_alKey[6] = resources.getString(R.string.key_bos_s2_6);
		s_alKey[7] = resources.getString(R.string.key_bos_s2_7);
		s_alKey[8] = resources.getString(R.string.key_bos_s2_8);
		s_alKey[9] = resources.getString(R.string.key_bos_s2_9);
		s_alKey[10] = resources.getString(R.string.key_bos_s2_10);
		s_alKey[11] = resources.getString(R.string.key_bos_s2_11);
		s_alKey[12] = resources.getString(R.string.key_bos_s2_12);
		s_alKey[13] = resources.getString(R.string.key_bos_s2_13);
		s_alKey[14] = resources.getString(R.string.key_bos_s2_14);
		s_alKey[15] = resources.getString(R.string.key_bos_s2_15);
		s_alKey[16] = resources.getString(R.string.key_bos_s2_16);
		s_alKey[17] = resources.getString(R.string.key_bos_s2_17);
		s_alKey[18] = resources.getString(R.string.key_bos_s2_18);
		// Slots 19 to 29, eleven ids, are not written and stay null, so getName(25) returns null;
		// the next run covers 30 to 35.
		s_alKey[30] = resources.getString(R.string.key_bos_s2_30);
		s_alKey[31] = resources.getString(R.string.key_bos_s2_31);
		s_alKey[32] = resources.getString(R.string.key_bos_s2_32);
		s_alKey[33] = resources.getString(R.string.key_bos_s2_33);
		s_alKey[34] = resources.getString(R.string.key_bos_s2_34);
		s_alKey[35] = resources.getString(R.string.key_bos_s2_35);
		// Slot 36 is skipped and stays null; the run resumes at 37 and goes on to 46, ten entries.
		s_alKey[37] = resources.getString(R.string.key_bos_s2_37);
		s_alKey[38] = resources.getString(R.string.key_bos_s2_38);
		s_alKey[39] = resources.getString(R.string.key_bos_s2_39);
		s_alKey[40] = resources.getString(R.string.key_bos_s2_40);
		s_alKey[41] = resources.getString(R.string.key_bos_s2_41);
		s_alKey[42] = resources.getString(R.string.key_bos_s2_42);
		s_alKey[43] = resources.getString(R.string.key_bos_s2_43);
		s_alKey[44] = resources.getString(R.string.key_bos_s2_44);
		s_alKey[45] = resources.getString(R.string.key_bos_s2_45);
		s_alKey[46] = resources.getString(R.string.key_bos_s2_46);
		// Slots 47 to 50 stay null; this run covers 51 to 71, 21 entries, after which 72 and 73
		// stay null as well.
		s_alKey[51] = resources.getString(R.string.key_bos_s2_51);
		s_alKey[52] = resources.getString(R.string.key_bos_s2_52);
		s_alKey[53] = resources.getString(R.string.key_bos_s2_53);
		s_alKey[54] = resources.getString(R.string.key_bos_s2_54);
		s_alKey[55] = resources.getString(R.string.key_bos_s2_55);
		s_alKey[56] = resources.getString(R.string.key_bos_s2_56);
		s_alKey[57] = resources.getString(R.string.key_bos_s2_57);
		s_alKey[58] = resources.getString(R.string.key_bos_s2_58);
		s_alKey[59] = resources.getString(R.string.key_bos_s2_59);
		s_alKey[60] = resources.getString(R.string.key_bos_s2_60);
		s_alKey[61] = resources.getString(R.string.key_bos_s2_61);
		s_alKey[62] = resources.getString(R.string.key_bos_s2_62);
		s_alKey[63] = resources.getString(R.string.key_bos_s2_63);
		s_alKey[64] = resources.getString(R.string.key_bos_s2_64);
		s_alKey[65] = resources.getString(R.string.key_bos_s2_65);
		s_alKey[66] = resources.getString(R.string.key_bos_s2_66);
		s_alKey[67] = resources.getString(R.string.key_bos_s2_67);
		s_alKey[68] = resources.getString(R.string.key_bos_s2_68);
		s_alKey[69] = resources.getString(R.string.key_bos_s2_69);
		s_alKey[70] = resources.getString(R.string.key_bos_s2_70);
		s_alKey[71] = resources.getString(R.string.key_bos_s2_71);
		// Single entry at 74 between null gaps: 72 and 73 before it and 75 to 78 after it.
		s_alKey[74] = resources.getString(R.string.key_bos_s2_74);
		// Run from 79 to 85, seven entries; the 15 slots from 86 to 100 after it stay null.
		s_alKey[79] = resources.getString(R.string.key_bos_s2_79);
		s_alKey[80] = resources.getString(R.string.key_bos_s2_80);
		s_alKey[81] = resources.getString(R.string.key_bos_s2_81);
		s_alKey[82] = resources.getString(R.string.key_bos_s2_82);
		s_alKey[83] = resources.getString(R.string.key_bos_s2_83);
		s_alKey[84] = resources.getString(R.string.key_bos_s2_84);
		s_alKey[85] = resources.getString(R.string.key_bos_s2_85);
		// Run of 54 entries from 101 to 154, the longest stretch so far, so a getId match here
		// needs between 102 and 155 comparisons.
		s_alKey[101] = resources.getString(R.string.key_bos_s2_101);
		s_alKey[102] = resources.getString(R.string.key_bos_s2_102);
		s_alKey[103] = resources.getString(R.string.key_bos_s2_103);
		s_alKey[104] = resources.getString(R.string.key_bos_s2_104);
		s_alKey[105] = resources.getString(R.string.key_bos_s2_105);
		s_alKey[106] = resources.getString(R.string.key_bos_s2_106);
		s_alKey[107] = resources.getString(R.string.key_bos_s2_107);
		s_alKey[108] = resources.getString(R.string.key_bos_s2_108);
		s_alKey[109] = resources.getString(R.string.key_bos_s2_109);
		s_alKey[110] = resources.getString(R.string.key_bos_s2_110);
		s_alKey[111] = resources.getString(R.string.key_bos_s2_111);
		s_alKey[112] = resources.getString(R.string.key_bos_s2_112);
		s_alKey[113] = resources.getString(R.string.key_bos_s2_113);
		s_alKey[114] = resources.getString(R.string.key_bos_s2_114);
		s_alKey[115] = resources.getString(R.string.key_bos_s2_115);
		s_alKey[116] = resources.getString(R.string.key_bos_s2_116);
		s_alKey[117] = resources.getString(R.string.key_bos_s2_117);
		s_alKey[118] = resources.getString(R.string.key_bos_s2_118);
		s_alKey[119] = resources.getString(R.string.key_bos_s2_119);
		s_alKey[120] = resources.getString(R.string.key_bos_s2_120);
		s_alKey[121] = resources.getString(R.string.key_bos_s2_121);
		s_alKey[122] = resources.getString(R.string.key_bos_s2_122);
		s_alKey[123] = resources.getString(R.string.key_bos_s2_123);
		s_alKey[124] = resources.getString(R.string.key_bos_s2_124);
		s_alKey[125] = resources.getString(R.string.key_bos_s2_125);
		s_alKey[126] = resources.getString(R.string.key_bos_s2_126);
		s_alKey[127] = resources.getString(R.string.key_bos_s2_127);
		s_alKey[128] = resources.getString(R.string.key_bos_s2_128);
		s_alKey[129] = resources.getString(R.string.key_bos_s2_129);
		s_alKey[130] = resources.getString(R.string.key_bos_s2_130);
		s_alKey[131] = resources.getString(R.string.key_bos_s2_131);
		s_alKey[132] = resources.getString(R.string.key_bos_s2_132);
		s_alKey[133] = resources.getString(R.string.key_bos_s2_133);
		s_alKey[134] = resources.getString(R.string.key_bos_s2_134);
		s_alKey[135] = resources.getString(R.string.key_bos_s2_135);
		s_alKey[136] = resources.getString(R.string.key_bos_s2_136);
		s_alKey[137] = resources.getString(R.string.key_bos_s2_137);
		s_alKey[138] = resources.getString(R.string.key_bos_s2_138);
		s_alKey[139] = resources.getString(R.string.key_bos_s2_139);
		s_alKey[140] = resources.getString(R.string.key_bos_s2_140);
		s_alKey[141] = resources.getString(R.string.key_bos_s2_141);
		s_alKey[142] = resources.getString(R.string.key_bos_s2_142);
		s_alKey[143] = resources.getString(R.string.key_bos_s2_143);
		s_alKey[144] = resources.getString(R.string.key_bos_s2_144);
		s_alKey[145] = resources.getString(R.string.key_bos_s2_145);
		s_alKey[146] = resources.getString(R.string.key_bos_s2_146);
		s_alKey[147] = resources.getString(R.string.key_bos_s2_147);
		s_alKey[148] = resources.getString(R.string.key_bos_s2_148);
		s_alKey[149] = resources.getString(R.string.key_bos_s2_149);
		s_alKey[150] = resources.getString(R.string.key_bos_s2_150);
		s_alKey[151] = resources.getString(R.string.key_bos_s2_151);
		s_alKey[152] = resources.getString(R.string.key_bos_s2_152);
		s_alKey[153] = resources.getString(R.string.key_bos_s2_153);
		s_alKey[154] = resources.getString(R.string.key_bos_s2_154);
		// Slots 155 to 186, 32 ids, stay null; this short run holds only 187 and 188.
		s_alKey[187] = resources.getString(R.string.key_bos_s2_187);
		s_alKey[188] = resources.getString(R.string.key_bos_s2_188);
		// Slots 189 to 191 stay null; 192 is filled on its own, with 193 to 200 null after it.
		s_alKey[192] = resources.getString(R.string.key_bos_s2_192);
		// Run from 201 to 247, 47 entries, following eight null slots from 193 to 200.
		s_alKey[201] = resources.getString(R.string.key_bos_s2_201);
		s_alKey[202] = resources.getString(R.string.key_bos_s2_202);
		s_alKey[203] = resources.getString(R.string.key_bos_s2_203);
		s_alKey[204] = resources.getString(R.string.key_bos_s2_204);
		s_alKey[205] = resources.getString(R.string.key_bos_s2_205);
		s_alKey[206] = resources.getString(R.string.key_bos_s2_206);
		s_alKey[207] = resources.getString(R.string.key_bos_s2_207);
		s_alKey[208] = resources.getString(R.string.key_bos_s2_208);
		s_alKey[209] = resources.getString(R.string.key_bos_s2_209);
		s_alKey[210] = resources.getString(R.string.key_bos_s2_210);
		s_alKey[211] = resources.getString(R.string.key_bos_s2_211);
		s_alKey[212] = resources.getString(R.string.key_bos_s2_212);
		s_alKey[213] = resources.getString(R.string.key_bos_s2_213);
		s_alKey[214] = resources.getString(R.string.key_bos_s2_214);
		s_alKey[215] = resources.getString(R.string.key_bos_s2_215);
		s_alKey[216] = resources.getString(R.string.key_bos_s2_216);
		s_alKey[217] = resources.getString(R.string.key_bos_s2_217);
		s_alKey[218] = resources.getString(R.string.key_bos_s2_218);
		s_alKey[219] = resources.getString(R.string.key_bos_s2_219);
		s_alKey[220] = resources.getString(R.string.key_bos_s2_220);
		s_alKey[221] = resources.getString(R.string.key_bos_s2_221);
		s_alKey[222] = resources.getString(R.string.key_bos_s2_222);
		s_alKey[223] = resources.getString(R.string.key_bos_s2_223);
		s_alKey[224] = resources.getString(R.string.key_bos_s2_224);
		s_alKey[225] = resources.getString(R.string.key_bos_s2_225);
		s_alKey[226] = resources.getString(R.string.key_bos_s2_226);
		s_alKey[227] = resources.getString(R.string.key_bos_s2_227);
		s_alKey[228] = resources.getString(R.string.key_bos_s2_228);
		s_alKey[229] = resources.getString(R.string.key_bos_s2_229);
		s_alKey[230] = resources.getString(R.string.key_bos_s2_230);
		s_alKey[231] = resources.getString(R.string.key_bos_s2_231);
		s_alKey[232] = resources.getString(R.string.key_bos_s2_232);
		s_alKey[233] = resources.getString(R.string.key_bos_s2_233);
		s_alKey[234] = resources.getString(R.string.key_bos_s2_234);
		s_alKey[235] = resources.getString(R.string.key_bos_s2_235);
		s_alKey[236] = resources.getString(R.string.key_bos_s2_236);
		s_alKey[237] = resources.getString(R.string.key_bos_s2_237);
		s_alKey[238] = resources.getString(R.string.key_bos_s2_238);
		s_alKey[239] = resources.getString(R.string.key_bos_s2_239);
		s_alKey[240] = resources.getString(R.string.key_bos_s2_240);
		s_alKey[241] = resources.getString(R.string.key_bos_s2_241);
		s_alKey[242] = resources.getString(R.string.key_bos_s2_242);
		s_alKey[243] = resources.getString(R.string.key_bos_s2_243);
		s_alKey[244] = resources.getString(R.string.key_bos_s2_244);
		s_alKey[245] = resources.getString(R.string.key_bos_s2_245);
		s_alKey[246] = resources.getString(R.string.key_bos_s2_246);
		s_alKey[247] = resources.getString(R.string.key_bos_s2_247);
		// Slots 248 to 250 stay null; this run goes from 251 to 271, 21 entries.
		s_alKey[251] = resources.getString(R.string.key_bos_s2_251);
		s_alKey[252] = resources.getString(R.string.key_bos_s2_252);
		s_alKey[253] = resources.getString(R.string.key_bos_s2_253);
		s_alKey[254] = resources.getString(R.string.key_bos_s2_254);
		s_alKey[255] = resources.getString(R.string.key_bos_s2_255);
		s_alKey[256] = resources.getString(R.string.key_bos_s2_256);
		s_alKey[257] = resources.getString(R.string.key_bos_s2_257);
		s_alKey[258] = resources.getString(R.string.key_bos_s2_258);
		s_alKey[259] = resources.getString(R.string.key_bos_s2_259);
		s_alKey[260] = resources.getString(R.string.key_bos_s2_260);
		s_alKey[261] = resources.getString(R.string.key_bos_s2_261);
		s_alKey[262] = resources.getString(R.string.key_bos_s2_262);
		s_alKey[263] = resources.getString(R.string.key_bos_s2_263);
		s_alKey[264] = resources.getString(R.string.key_bos_s2_264);
		s_alKey[265] = resources.getString(R.string.key_bos_s2_265);
		s_alKey[266] = resources.getString(R.string.key_bos_s2_266);
		s_alKey[267] = resources.getString(R.string.key_bos_s2_267);
		s_alKey[268] = resources.getString(R.string.key_bos_s2_268);
		s_alKey[269] = resources.getString(R.string.key_bos_s2_269);
		s_alKey[270] = resources.getString(R.string.key_bos_s2_270);
		s_alKey[271] = resources.getString(R.string.key_bos_s2_271);
		// Only slot 272 is skipped here, and it stays null. The next run is the longest below
		// 1000, covering 273 through 422, 150 entries with no break.
		s_alKey[273] = resources.getString(R.string.key_bos_s2_273);
		s_alKey[274] = resources.getString(R.string.key_bos_s2_274);
		s_alKey[275] = resources.getString(R.string.key_bos_s2_275);
		s_alKey[276] = resources.getString(R.string.key_bos_s2_276);
		s_alKey[277] = resources.getString(R.string.key_bos_s2_277);
		s_alKey[278] = resources.getString(R.string.key_bos_s2_278);
		s_alKey[279] = resources.getString(R.string.key_bos_s2_279);
		s_alKey[280] = resources.getString(R.string.key_bos_s2_280);
		s_alKey[281] = resources.getString(R.string.key_bos_s2_281);
		s_alKey[282] = resources.getString(R.string.key_bos_s2_282);
		s_alKey[283] = resources.getString(R.string.key_bos_s2_283);
		s_alKey[284] = resources.getString(R.string.key_bos_s2_284);
		s_alKey[285] = resources.getString(R.string.key_bos_s2_285);
		s_alKey[286] = resources.getString(R.string.key_bos_s2_286);
		s_alKey[287] = resources.getString(R.string.key_bos_s2_287);
		s_alKey[288] = resources.getString(R.string.key_bos_s2_288);
		s_alKey[289] = resources.getString(R.string.key_bos_s2_289);
		s_alKey[290] = resources.getString(R.string.key_bos_s2_290);
		s_alKey[291] = resources.getString(R.string.key_bos_s2_291);
		s_alKey[292] = resources.getString(R.string.key_bos_s2_292);
		s_alKey[293] = resources.getString(R.string.key_bos_s2_293);
		s_alKey[294] = resources.getString(R.string.key_bos_s2_294);
		s_alKey[295] = resources.getString(R.string.key_bos_s2_295);
		s_alKey[296] = resources.getString(R.string.key_bos_s2_296);
		s_alKey[297] = resources.getString(R.string.key_bos_s2_297);
		s_alKey[298] = resources.getString(R.string.key_bos_s2_298);
		s_alKey[299] = resources.getString(R.string.key_bos_s2_299);
		// Still inside the run that started at 273; slot 300 is filled like its neighbours, so
		// getName for any id from 273 to 422 never returns null.
		s_alKey[300] = resources.getString(R.string.key_bos_s2_300);
		s_alKey[301] = resources.getString(R.string.key_bos_s2_301);
		s_alKey[302] = resources.getString(R.string.key_bos_s2_302);
		s_alKey[303] = resources.getString(R.string.key_bos_s2_303);
		s_alKey[304] = resources.getString(R.string.key_bos_s2_304);
		s_alKey[305] = resources.getString(R.string.key_bos_s2_305);
		s_alKey[306] = resources.getString(R.string.key_bos_s2_306);
		s_alKey[307] = resources.getString(R.string.key_bos_s2_307);
		s_alKey[308] = resources.getString(R.string.key_bos_s2_308);
		s_alKey[309] = resources.getString(R.string.key_bos_s2_309);
		s_alKey[310] = resources.getString(R.string.key_bos_s2_310);
		s_alKey[311] = resources.getString(R.string.key_bos_s2_311);
		s_alKey[312] = resources.getString(R.string.key_bos_s2_312);
		s_alKey[313] = resources.getString(R.string.key_bos_s2_313);
		s_alKey[314] = resources.getString(R.string.key_bos_s2_314);
		s_alKey[315] = resources.getString(R.string.key_bos_s2_315);
		s_alKey[316] = resources.getString(R.string.key_bos_s2_316);
		s_alKey[317] = resources.getString(R.string.key_bos_s2_317);
		s_alKey[318] = resources.getString(R.string.key_bos_s2_318);
		s_alKey[319] = resources.getString(R.string.key_bos_s2_319);
		s_alKey[320] = resources.getString(R.string.key_bos_s2_320);
		s_alKey[321] = resources.getString(R.string.key_bos_s2_321);
		s_alKey[322] = resources.getString(R.string.key_bos_s2_322);
		s_alKey[323] = resources.getString(R.string.key_bos_s2_323);
		s_alKey[324] = resources.getString(R.string.key_bos_s2_324);
		s_alKey[325] = resources.getString(R.string.key_bos_s2_325);
		s_alKey[326] = resources.getString(R.string.key_bos_s2_326);
		s_alKey[327] = resources.getString(R.string.key_bos_s2_327);
		s_alKey[328] = resources.getString(R.string.key_bos_s2_328);
		s_alKey[329] = resources.getString(R.string.key_bos_s2_329);
		s_alKey[330] = resources.getString(R.string.key_bos_s2_330);
		s_alKey[331] = resources.getString(R.string.key_bos_s2_331);
		s_alKey[332] = resources.getString(R.string.key_bos_s2_332);
		s_alKey[333] = resources.getString(R.string.key_bos_s2_333);
		s_alKey[334] = resources.getString(R.string.key_bos_s2_334);
		s_alKey[335] = resources.getString(R.string.key_bos_s2_335);
		s_alKey[336] = resources.getString(R.string.key_bos_s2_336);
		s_alKey[337] = resources.getString(R.string.key_bos_s2_337);
		s_alKey[338] = resources.getString(R.string.key_bos_s2_338);
		s_alKey[339] = resources.getString(R.string.key_bos_s2_339);
		s_alKey[340] = resources.getString(R.string.key_bos_s2_340);
		s_alKey[341] = resources.getString(R.string.key_bos_s2_341);
		s_alKey[342] = resources.getString(R.string.key_bos_s2_342);
		s_alKey[343] = resources.getString(R.string.key_bos_s2_343);
		s_alKey[344] = resources.getString(R.string.key_bos_s2_344);
		s_alKey[345] = resources.getString(R.string.key_bos_s2_345);
		s_alKey[346] = resources.getString(R.string.key_bos_s2_346);
		s_alKey[347] = resources.getString(R.string.key_bos_s2_347);
		s_alKey[348] = resources.getString(R.string.key_bos_s2_348);
		s_alKey[349] = resources.getString(R.string.key_bos_s2_349);
		s_alKey[350] = resources.getString(R.string.key_bos_s2_350);
		s_alKey[351] = resources.getString(R.string.key_bos_s2_351);
		s_alKey[352] = resources.getString(R.string.key_bos_s2_352);
		s_alKey[353] = resources.getString(R.string.key_bos_s2_353);
		s_alKey[354] = resources.getString(R.string.key_bos_s2_354);
		s_alKey[355] = resources.getString(R.string.key_bos_s2_355);
		s_alKey[356] = resources.getString(R.string.key_bos_s2_356);
		s_alKey[357] = resources.getString(R.string.key_bos_s2_357);
		s_alKey[358] = resources.getString(R.string.key_bos_s2_358);
		s_alKey[359] = resources.getString(R.string.key_bos_s2_359);
		s_alKey[360] = resources.getString(R.string.key_bos_s2_360);
		s_alKey[361] = resources.getString(R.string.key_bos_s2_361);
		s_alKey[362] = resources.getString(R.string.key_bos_s2_362);
		s_alKey[363] = resources.getString(R.string.key_bos_s2_363);
		s_alKey[364] = resources.getString(R.string.key_bos_s2_364);
		s_alKey[365] = resources.getString(R.string.key_bos_s2_365);
		s_alKey[366] = resources.getString(R.string.key_bos_s2_366);
		s_alKey[367] = resources.getString(R.string.key_bos_s2_367);
		s_alKey[368] = resources.getString(R.string.key_bos_s2_368);
		s_alKey[369] = resources.getString(R.string.key_bos_s2_369);
		s_alKey[370] = resources.getString(R.string.key_bos_s2_370);
		s_alKey[371] = resources.getString(R.string.key_bos_s2_371);
		s_alKey[372] = resources.getString(R.string.key_bos_s2_372);
		s_alKey[373] = resources.getString(R.string.key_bos_s2_373);
		s_alKey[374] = resources.getString(R.string.key_bos_s2_374);
		s_alKey[375] = resources.getString(R.string.key_bos_s2_375);
		s_alKey[376] = resources.getString(R.string.key_bos_s2_376);
		s_alKey[377] = resources.getString(R.string.key_bos_s2_377);
		s_alKey[378] = resources.getString(R.string.key_bos_s2_378);
		s_alKey[379] = resources.getString(R.string.key_bos_s2_379);
		s_alKey[380] = resources.getString(R.string.key_bos_s2_380);
		s_alKey[381] = resources.getString(R.string.key_bos_s2_381);
		s_alKey[382] = resources.getString(R.string.key_bos_s2_382);
		s_alKey[383] = resources.getString(R.string.key_bos_s2_383);
		s_alKey[384] = resources.getString(R.string.key_bos_s2_384);
		s_alKey[385] = resources.getString(R.string.key_bos_s2_385);
		s_alKey[386] = resources.getString(R.string.key_bos_s2_386);
		s_alKey[387] = resources.getString(R.string.key_bos_s2_387);
		s_alKey[388] = resources.getString(R.string.key_bos_s2_388);
		s_alKey[389] = resources.getString(R.string.key_bos_s2_389);
		s_alKey[390] = resources.getString(R.string.key_bos_s2_390);
		s_alKey[391] = resources.getString(R.string.key_bos_s2_391);
		s_alKey[392] = resources.getString(R.string.key_bos_s2_392);
		s_alKey[393] = resources.getString(R.string.key_bos_s2_393);
		s_alKey[394] = resources.getString(R.string.key_bos_s2_394);
		s_alKey[395] = resources.getString(R.string.key_bos_s2_395);
		s_alKey[396] = resources.getString(R.string.key_bos_s2_396);
		s_alKey[397] = resources.getString(R.string.key_bos_s2_397);
		s_alKey[398] = resources.getString(R.string.key_bos_s2_398);
		s_alKey[399] = resources.getString(R.string.key_bos_s2_399);
		// Midway through the 273 to 422 run; a getId match on slot 400 costs 401 comparisons,
		// since the scan starts at 0 and passes every null slot below it too.
		s_alKey[400] = resources.getString(R.string.key_bos_s2_400);
		s_alKey[401] = resources.getString(R.string.key_bos_s2_401);
		s_alKey[402] = resources.getString(R.string.key_bos_s2_402);
		s_alKey[403] = resources.getString(R.string.key_bos_s2_403);
		s_alKey[404] = resources.getString(R.string.key_bos_s2_404);
		s_alKey[405] = resources.getString(R.string.key_bos_s2_405);
		s_alKey[406] = resources.getString(R.string.key_bos_s2_406);
		s_alKey[407] = resources.getString(R.string.key_bos_s2_407);
		s_alKey[408] = resources.getString(R.string.key_bos_s2_408);
		s_alKey[409] = resources.getString(R.string.key_bos_s2_409);
		s_alKey[410] = resources.getString(R.string.key_bos_s2_410);
		s_alKey[411] = resources.getString(R.string.key_bos_s2_411);
		s_alKey[412] = resources.getString(R.string.key_bos_s2_412);
		s_alKey[413] = resources.getString(R.string.key_bos_s2_413);
		s_alKey[414] = resources.getString(R.string.key_bos_s2_414);
		s_alKey[415] = resources.getString(R.string.key_bos_s2_415);
		s_alKey[416] = resources.getString(R.string.key_bos_s2_416);
		s_alKey[417] = resources.getString(R.string.key_bos_s2_417);
		s_alKey[418] = resources.getString(R.string.key_bos_s2_418);
		s_alKey[419] = resources.getString(R.string.key_bos_s2_419);
		s_alKey[420] = resources.getString(R.string.key_bos_s2_420);
		s_alKey[421] = resources.getString(R.string.key_bos_s2_421);
		s_alKey[422] = resources.getString(R.string.key_bos_s2_422);
		// Slot 423 stays null; the run restarts at 424 and goes on to 445, 22 entries.
		s_alKey[424] = resources.getString(R.string.key_bos_s2_424);
		s_alKey[425] = resources.getString(R.string.key_bos_s2_425);
		s_alKey[426] = resources.getString(R.string.key_bos_s2_426);
		s_alKey[427] = resources.getString(R.string.key_bos_s2_427);
		s_alKey[428] = resources.getString(R.string.key_bos_s2_428);
		s_alKey[429] = resources.getString(R.string.key_bos_s2_429);
		s_alKey[430] = resources.getString(R.string.key_bos_s2_430);
		s_alKey[431] = resources.getString(R.string.key_bos_s2_431);
		s_alKey[432] = resources.getString(R.string.key_bos_s2_432);
		s_alKey[433] = resources.getString(R.string.key_bos_s2_433);
		s_alKey[434] = resources.getString(R.string.key_bos_s2_434);
		s_alKey[435] = resources.getString(R.string.key_bos_s2_435);
		s_alKey[436] = resources.getString(R.string.key_bos_s2_436);
		s_alKey[437] = resources.getString(R.string.key_bos_s2_437);
		s_alKey[438] = resources.getString(R.string.key_bos_s2_438);
		s_alKey[439] = resources.getString(R.string.key_bos_s2_439);
		s_alKey[440] = resources.getString(R.string.key_bos_s2_440);
		s_alKey[441] = resources.getString(R.string.key_bos_s2_441);
		s_alKey[442] = resources.getString(R.string.key_bos_s2_442);
		s_alKey[443] = resources.getString(R.string.key_bos_s2_443);
		s_alKey[444] = resources.getString(R.string.key_bos_s2_444);
		s_alKey[445] = resources.getString(R.string.key_bos_s2_445);
		// Slot 446 is skipped and stays null; this run holds 447 to 464, 18 entries.
		s_alKey[447] = resources.getString(R.string.key_bos_s2_447);
		s_alKey[448] = resources.getString(R.string.key_bos_s2_448);
		s_alKey[449] = resources.getString(R.string.key_bos_s2_449);
		s_alKey[450] = resources.getString(R.string.key_bos_s2_450);
		s_alKey[451] = resources.getString(R.string.key_bos_s2_451);
		s_alKey[452] = resources.getString(R.string.key_bos_s2_452);
		s_alKey[453] = resources.getString(R.string.key_bos_s2_453);
		s_alKey[454] = resources.getString(R.string.key_bos_s2_454);
		s_alKey[455] = resources.getString(R.string.key_bos_s2_455);
		s_alKey[456] = resources.getString(R.string.key_bos_s2_456);
		s_alKey[457] = resources.getString(R.string.key_bos_s2_457);
		s_alKey[458] = resources.getString(R.string.key_bos_s2_458);
		s_alKey[459] = resources.getString(R.string.key_bos_s2_459);
		s_alKey[460] = resources.getString(R.string.key_bos_s2_460);
		s_alKey[461] = resources.getString(R.string.key_bos_s2_461);
		s_alKey[462] = resources.getString(R.string.key_bos_s2_462);
		s_alKey[463] = resources.getString(R.string.key_bos_s2_463);
		s_alKey[464] = resources.getString(R.string.key_bos_s2_464);
		// Slot 465 stays null; the run that follows is 466 to 473, eight entries.
		s_alKey[466] = resources.getString(R.string.key_bos_s2_466);
		s_alKey[467] = resources.getString(R.string.key_bos_s2_467);
		s_alKey[468] = resources.getString(R.string.key_bos_s2_468);
		s_alKey[469] = resources.getString(R.string.key_bos_s2_469);
		s_alKey[470] = resources.getString(R.string.key_bos_s2_470);
		s_alKey[471] = resources.getString(R.string.key_bos_s2_471);
		s_alKey[472] = resources.getString(R.string.key_bos_s2_472);
		s_alKey[473] = resources.getString(R.string.key_bos_s2_473);
		// Slot 474 stays null; this run covers 475 to 487, 13 entries.
		s_alKey[475] = resources.getString(R.string.key_bos_s2_475);
		s_alKey[476] = resources.getString(R.string.key_bos_s2_476);
		s_alKey[477] = resources.getString(R.string.key_bos_s2_477);
		s_alKey[478] = resources.getString(R.string.key_bos_s2_478);
		s_alKey[479] = resources.getString(R.string.key_bos_s2_479);
		s_alKey[480] = resources.getString(R.string.key_bos_s2_480);
		s_alKey[481] = resources.getString(R.string.key_bos_s2_481);
		s_alKey[482] = resources.getString(R.string.key_bos_s2_482);
		s_alKey[483] = resources.getString(R.string.key_bos_s2_483);
		s_alKey[484] = resources.getString(R.string.key_bos_s2_484);
		s_alKey[485] = resources.getString(R.string.key_bos_s2_485);
		s_alKey[486] = resources.getString(R.string.key_bos_s2_486);
		s_alKey[487] = resources.getString(R.string.key_bos_s2_487);
		// Slot 488 stays null; only 489 and 490 are filled before the next skipped slot, 491.
		s_alKey[489] = resources.getString(R.string.key_bos_s2_489);
		s_alKey[490] = resources.getString(R.string.key_bos_s2_490);
		// Slot 491 stays null; the run from 492 to 549 holds 58 entries and ends the filled range
		// below 700.
		s_alKey[492] = resources.getString(R.string.key_bos_s2_492);
		s_alKey[493] = resources.getString(R.string.key_bos_s2_493);
		s_alKey[494] = resources.getString(R.string.key_bos_s2_494);
		s_alKey[495] = resources.getString(R.string.key_bos_s2_495);
		s_alKey[496] = resources.getString(R.string.key_bos_s2_496);
		s_alKey[497] = resources.getString(R.string.key_bos_s2_497);
		s_alKey[498] = resources.getString(R.string.key_bos_s2_498);
		s_alKey[499] = resources.getString(R.string.key_bos_s2_499);
		// Inside the 492 to 549 run; every id here returns text from getName, and by this point
		// 410 of the 805 slots have been filled.
		s_alKey[500] = resources.getString(R.string.key_bos_s2_500);
		s_alKey[501] = resources.getString(R.string.key_bos_s2_501);
		s_alKey[502] = resources.getString(R.string.key_bos_s2_502);
		s_alKey[503] = resources.getString(R.string.key_bos_s2_503);
		s_alKey[504] = resources.getString(R.string.key_bos_s2_504);
		s_alKey[505] = resources.getString(R.string.key_bos_s2_505);
		s_alKey[506] = resources.getString(R.string.key_bos_s2_506);
		s_alKey[507] = resources.getString(R.string.key_bos_s2_507);
		s_alKey[508] = resources.getString(R.string.key_bos_s2_508);
		s_alKey[509] = resources.getString(R.string.key_bos_s2_509);
		s_alKey[510] = resources.getString(R.string.key_bos_s2_510);
		s_alKey[511] = resources.getString(R.string.key_bos_s2_511);
		s_alKey[512] = resources.getString(R.string.key_bos_s2_512);
		s_alKey[513] = resources.getString(R.string.key_bos_s2_513);
		s_alKey[514] = resources.getString(R.string.key_bos_s2_514);
		s_alKey[515] = resources.getString(R.string.key_bos_s2_515);
		s_alKey[516] = resources.getString(R.string.key_bos_s2_516);
		s_alKey[517] = resources.getString(R.string.key_bos_s2_517);
		s_alKey[518] = resources.getString(R.string.key_bos_s2_518);
		s_alKey[519] = resources.getString(R.string.key_bos_s2_519);
		s_alKey[520] = resources.getString(R.string.key_bos_s2_520);
		s_alKey[521] = resources.getString(R.string.key_bos_s2_521);
		s_alKey[522] = resources.getString(R.string.key_bos_s2_522);
		s_alKey[523] = resources.getString(R.string.key_bos_s2_523);
		s_alKey[524] = resources.getString(R.string.key_bos_s2_524);
		s_alKey[525] = resources.getString(R.string.key_bos_s2_525);
		s_alKey[526] = resources.getString(R.string.key_bos_s2_526);
		s_alKey[527] = resources.getString(R.string.key_bos_s2_527);
		s_alKey[528] = resources.getString(R.string.key_bos_s2_528);
		s_alKey[529] = resources.getString(R.string.key_bos_s2_529);
		s_alKey[530] = resources.getString(R.string.key_bos_s2_530);
		s_alKey[531] = resources.getString(R.string.key_bos_s2_531);
		s_alKey[532] = resources.getString(R.string.key_bos_s2_532);
		s_alKey[533] = resources.getString(R.string.key_bos_s2_533);
		s_alKey[534] = resources.getString(R.string.key_bos_s2_534);
		s_alKey[535] = resources.getString(R.string.key_bos_s2_535);
		s_alKey[536] = resources.getString(R.string.key_bos_s2_536);
		s_alKey[537] = resources.getString(R.string.key_bos_s2_537);
		s_alKey[538] = resources.getString(R.string.key_bos_s2_538);
		s_alKey[539] = resources.getString(R.string.key_bos_s2_539);
		s_alKey[540] = resources.getString(R.string.key_bos_s2_540);
		s_alKey[541] = resources.getString(R.string.key_bos_s2_541);
		s_alKey[542] = resources.getString(R.string.key_bos_s2_542);
		s_alKey[543] = resources.getString(R.string.key_bos_s2_543);
		s_alKey[544] = resources.getString(R.string.key_bos_s2_544);
		s_alKey[545] = resources.getString(R.string.key_bos_s2_545);
		s_alKey[546] = resources.getString(R.string.key_bos_s2_546);
		s_alKey[547] = resources.getString(R.string.key_bos_s2_547);
		s_alKey[548] = resources.getString(R.string.key_bos_s2_548);
		s_alKey[549] = resources.getString(R.string.key_bos_s2_549);
		// Slots 550 to 699, 150 ids, stay null, so getName(600) returns null. This run covers 700
		// to 758, 59 entries.
		s_alKey[700] = resources.getString(R.string.key_bos_s2_700);
		s_alKey[701] = resources.getString(R.string.key_bos_s2_701);
		s_alKey[702] = resources.getString(R.string.key_bos_s2_702);
		s_alKey[703] = resources.getString(R.string.key_bos_s2_703);
		s_alKey[704] = resources.getString(R.string.key_bos_s2_704);
		s_alKey[705] = resources.getString(R.string.key_bos_s2_705);
		s_alKey[706] = resources.getString(R.string.key_bos_s2_706);
		s_alKey[707] = resources.getString(R.string.key_bos_s2_707);
		s_alKey[708] = resources.getString(R.string.key_bos_s2_708);
		s_alKey[709] = resources.getString(R.string.key_bos_s2_709);
		s_alKey[710] = resources.getString(R.string.key_bos_s2_710);
		s_alKey[711] = resources.getString(R.string.key_bos_s2_711);
		s_alKey[712] = resources.getString(R.string.key_bos_s2_712);
		s_alKey[713] = resources.getString(R.string.key_bos_s2_713);
		s_alKey[714] = resources.getString(R.string.key_bos_s2_714);
		s_alKey[715] = resources.getString(R.string.key_bos_s2_715);
		s_alKey[716] = resources.getString(R.string.key_bos_s2_716);
		s_alKey[717] = resources.getString(R.string.key_bos_s2_717);
		s_alKey[718] = resources.getString(R.string.key_bos_s2_718);
		s_alKey[719] = resources.getString(R.string.key_bos_s2_719);
		s_alKey[720] = resources.getString(R.string.key_bos_s2_720);
		s_alKey[721] = resources.getString(R.string.key_bos_s2_721);
		s_alKey[722] = resources.getString(R.string.key_bos_s2_722);
		s_alKey[723] = resources.getString(R.string.key_bos_s2_723);
		s_alKey[724] = resources.getString(R.string.key_bos_s2_724);
		s_alKey[725] = resources.getString(R.string.key_bos_s2_725);
		s_alKey[726] = resources.getString(R.string.key_bos_s2_726);
		s_alKey[727] = resources.getString(R.string.key_bos_s2_727);
		s_alKey[728] = resources.getString(R.string.key_bos_s2_728);
		s_alKey[729] = resources.getString(R.string.key_bos_s2_729);
		s_alKey[730] = resources.getString(R.string.key_bos_s2_730);
		s_alKey[731] = resources.getString(R.string.key_bos_s2_731);
		s_alKey[732] = resources.getString(R.string.key_bos_s2_732);
		s_alKey[733] = resources.getString(R.string.key_bos_s2_733);
		s_alKey[734] = resources.getString(R.string.key_bos_s2_734);
		s_alKey[735] = resources.getString(R.string.key_bos_s2_735);
		s_alKey[736] = resources.getString(R.string.key_bos_s2_736);
		s_alKey[737] = resources.getString(R.string.key_bos_s2_737);
		s_alKey[738] = resources.getString(R.string.key_bos_s2_738);
		s_alKey[739] = resources.getString(R.string.key_bos_s2_739);
		s_alKey[740] = resources.getString(R.string.key_bos_s2_740);
		s_alKey[741] = resources.getString(R.string.key_bos_s2_741);
		s_alKey[742] = resources.getString(R.string.key_bos_s2_742);
		s_alKey[743] = resources.getString(R.string.key_bos_s2_743);
		s_alKey[744] = resources.getString(R.string.key_bos_s2_744);
		s_alKey[745] = resources.getString(R.string.key_bos_s2_745);
		s_alKey[746] = resources.getString(R.string.key_bos_s2_746);
		s_alKey[747] = resources.getString(R.string.key_bos_s2_747);
		s_alKey[748] = resources.getString(R.string.key_bos_s2_748);
		s_alKey[749] = resources.getString(R.string.key_bos_s2_749);
		s_alKey[750] = resources.getString(R.string.key_bos_s2_750);
		s_alKey[751] = resources.getString(R.string.key_bos_s2_751);
		s_alKey[752] = resources.getString(R.string.key_bos_s2_752);
		s_alKey[753] = resources.getString(R.string.key_bos_s2_753);
		s_alKey[754] = resources.getString(R.string.key_bos_s2_754);
		s_alKey[755] = resources.getString(R.string.key_bos_s2_755);
		s_alKey[756] = resources.getString(R.string.key_bos_s2_756);
		s_alKey[757] = resources.getString(R.string.key_bos_s2_757);
		s_alKey[758] = resources.getString(R.string.key_bos_s2_758);
		// Slot 835 is filled on its own; the 76 slots from 759 to 834 before it stay null, and so
		// do the 164 slots from 836 to 999 after it.
		s_alKey[835] = resources.getString(R.string.key_bos_s2_835);
		// Start of the largest run: 1000 through 1245, 246 entries with no gap. Matches here cost
		// at least 1001 comparisons in getId, because every earlier slot, filled or null, is
		// checked first.
		s_alKey[1000] = resources.getString(R.string.key_bos_s2_1000);
		s_alKey[1001] = resources.getString(R.string.key_bos_s2_1001);
		s_alKey[1002] = resources.getString(R.string.key_bos_s2_1002);
		s_alKey[1003] = resources.getString(R.string.key_bos_s2_1003);
		s_alKey[1004] = resources.getString(R.string.key_bos_s2_1004);
		s_alKey[1005] = resources.getString(R.string.key_bos_s2_1005);
		s_alKey[1006] = resources.getString(R.string.key_bos_s2_1006);
		s_alKey[1007] = resources.getString(R.string.key_bos_s2_1007);
		s_alKey[1008] = resources.getString(R.string.key_bos_s2_1008);
		s_alKey[1009] = resources.getString(R.string.key_bos_s2_1009);
		s_alKey[1010] = resources.getString(R.string.key_bos_s2_1010);
		s_alKey[1011] = resources.getString(R.string.key_bos_s2_1011);
		s_alKey[1012] = resources.getString(R.string.key_bos_s2_1012);
		s_alKey[1013] = resources.getString(R.string.key_bos_s2_1013);
		s_alKey[1014] = resources.getString(R.string.key_bos_s2_1014);
		s_alKey[1015] = resources.getString(R.string.key_bos_s2_1015);
		s_alKey[1016] = resources.getString(R.string.key_bos_s2_1016);
		s_alKey[1017] = resources.getString(R.string.key_bos_s2_1017);
		s_alKey[1018] = resources.getString(R.string.key_bos_s2_1018);
		s_alKey[1019] = resources.getString(R.string.key_bos_s2_1019);
		s_alKey[1020] = resources.getString(R.string.key_bos_s2_1020);
		s_alKey[1021] = resources.getString(R.string.key_bos_s2_1021);
		s_alKey[1022] = resources.getString(R.string.key_bos_s2_1022);
		s_alKey[1023] = resources.getString(R.string.key_bos_s2_1023);
		s_alKey[1024] = resources.getString(R.string.key_bos_s2_1024);
		s_alKey[1025] = resources.getString(R.string.key_bos_s2_1025);
		s_alKey[1026] = resources.getString(R.string.key_bos_s2_1026);
		s_alKey[1027] = resources.getString(R.string.key_bos_s2_1027);
		s_alKey[1028] = resources.getString(R.string.key_bos_s2_1028);
		s_alKey[1029] = resources.getString(R.string.key_bos_s2_1029);
		s_alKey[1030] = resources.getString(R.string.key_bos_s2_1030);
		s_alKey[1031] = resources.getString(R.string.key_bos_s2_1031);
		s_alKey[1032] = resources.getString(R.string.key_bos_s2_1032);
		s_alKey[1033] = resources.getString(R.string.key_bos_s2_1033);
		s_alKey[1034] = resources.getString(R.string.key_bos_s2_1034);
		s_alKey[1035] = resources.getString(R.string.key_bos_s2_1035);
		s_alKey[1036] = resources.getString(R.string.key_bos_s2_1036);
		s_alKey[1037] = resources.getString(R.string.key_bos_s2_1037);
		s_alKey[1038] = resources.getString(R.string.key_bos_s2_1038);
		s_alKey[1039] = resources.getString(R.string.key_bos_s2_1039);
		s_alKey[1040] = resources.getString(R.string.key_bos_s2_1040);
		s_alKey[1041] = resources.getString(R.string.key_bos_s2_1041);
		s_alKey[1042] = resources.getString(R.string.key_bos_s2_1042);
		s_alKey[1043] = resources.getString(R.string.key_bos_s2_1043);
		s_alKey[1044] = resources.getString(R.string.key_bos_s2_1044);
		s_alKey[1045] = resources.getString(R.string.key_bos_s2_1045);
		s_alKey[1046] = resources.getString(R.string.key_bos_s2_1046);
		s_alKey[1047] = resources.getString(R.string.key_bos_s2_1047);
		s_alKey[1048] = resources.getString(R.string.key_bos_s2_1048);
		s_alKey[1049] = resources.getString(R.string.key_bos_s2_1049);
		s_alKey[1050] = resources.getString(R.string.key_bos_s2_1050);
		s_alKey[1051] = resources.getString(R.string.key_bos_s2_1051);
		s_alKey[1052] = resources.getString(R.string.key_bos_s2_1052);
		s_alKey[1053] = resources.getString(R.string.key_bos_s2_1053);
		s_alKey[1054] = resources.getString(R.string.key_bos_s2_1054);
		s_alKey[1055] = resources.getString(R.string.key_bos_s2_1055);
		s_alKey[1056] = resources.getString(R.string.key_bos_s2_1056);
		s_alKey[1057] = resources.getString(R.string.key_bos_s2_1057);
		s_alKey[1058] = resources.getString(R.string.key_bos_s2_1058);
		s_alKey[1059] = resources.getString(R.string.key_bos_s2_1059);
		s_alKey[1060] = resources.getString(R.string.key_bos_s2_1060);
		s_alKey[1061] = resources.getString(R.string.key_bos_s2_1061);
		s_alKey[1062] = resources.getString(R.string.key_bos_s2_1062);
		s_alKey[1063] = resources.getString(R.string.key_bos_s2_1063);
		s_alKey[1064] = resources.getString(R.string.key_bos_s2_1064);
		s_alKey[1065] = resources.getString(R.string.key_bos_s2_1065);
		s_alKey[1066] = resources.getString(R.string.key_bos_s2_1066);
		s_alKey[1067] = resources.getString(R.string.key_bos_s2_1067);
		s_alKey[1068] = resources.getString(R.string.key_bos_s2_1068);
		s_alKey[1069] = resources.getString(R.string.key_bos_s2_1069);
		s_alKey[1070] = resources.getString(R.string.key_bos_s2_1070);
		s_alKey[1071] = resources.getString(R.string.key_bos_s2_1071);
		s_alKey[1072] = resources.getString(R.string.key_bos_s2_1072);
		s_alKey[1073] = resources.getString(R.string.key_bos_s2_1073);
		s_alKey[1074] = resources.getString(R.string.key_bos_s2_1074);
		s_alKey[1075] = resources.getString(R.string.key_bos_s2_1075);
		s_alKey[1076] = resources.getString(R.string.key_bos_s2_1076);
		s_alKey[1077] = resources.getString(R.string.key_bos_s2_1077);
		s_alKey[1078] = resources.getString(R.string.key_bos_s2_1078);
		s_alKey[1079] = resources.getString(R.string.key_bos_s2_1079);
		s_alKey[1080] = resources.getString(R.string.key_bos_s2_1080);
		s_alKey[1081] = resources.getString(R.string.key_bos_s2_1081);
		s_alKey[1082] = resources.getString(R.string.key_bos_s2_1082);
		s_alKey[1083] = resources.getString(R.string.key_bos_s2_1083);
		s_alKey[1084] = resources.getString(R.string.key_bos_s2_1084);
		s_alKey[1085] = resources.getString(R.string.key_bos_s2_1085);
		s_alKey[1086] = resources.getString(R.string.key_bos_s2_1086);
		s_alKey[1087] = resources.getString(R.string.key_bos_s2_1087);
		s_alKey[1088] = resources.getString(R.string.key_bos_s2_1088);
		s_alKey[1089] = resources.getString(R.string.key_bos_s2_1089);
		s_alKey[1090] = resources.getString(R.string.key_bos_s2_1090);
		s_alKey[1091] = resources.getString(R.string.key_bos_s2_1091);
		s_alKey[1092] = resources.getString(R.string.key_bos_s2_1092);
		s_alKey[1093] = resources.getString(R.string.key_bos_s2_1093);
		s_alKey[1094] = resources.getString(R.string.key_bos_s2_1094);
		s_alKey[1095] = resources.getString(R.string.key_bos_s2_1095);
		s_alKey[1096] = resources.getString(R.string.key_bos_s2_1096);
		s_alKey[1097] = resources.getString(R.string.key_bos_s2_1097);
		s_alKey[1098] = resources.getString(R.string.key_bos_s2_1098);
		s_alKey[1099] = resources.getString(R.string.key_bos_s2_1099);
		// Still inside the 1000 to 1245 run; slot 1100 is filled, and a getId match on it costs
		// 1101 comparisons.
		s_alKey[1100] = resources.getString(R.string.key_bos_s2_1100);
		s_alKey[1101] = resources.getString(R.string.key_bos_s2_1101);
		s_alKey[1102] = resources.getString(R.string.key_bos_s2_1102);
		s_alKey[1103] = resources.getString(R.string.key_bos_s2_1103);
		s_alKey[1104] = resources.getString(R.string.key_bos_s2_1104);
		s_alKey[1105] = resources.getString(R.string.key_bos_s2_1105);
		s_alKey[1106] = resources.getString(R.string.key_bos_s2_1106);
		s_alKey[1107] = resources.getString(R.string.key_bos_s2_1107);
		s_alKey[1108] = resources.getString(R.string.key_bos_s2_1108);
		s_alKey[1109] = resources.getString(R.string.key_bos_s2_1109);
		s_alKey[1110] = resources.getString(R.string.key_bos_s2_1110);
		s_alKey[1111] = resources.getString(R.string.key_bos_s2_1111);
		s_alKey[1112] = resources.getString(R.string.key_bos_s2_1112);
		s_alKey[1113] = resources.getString(R.string.key_bos_s2_1113);
		s_alKey[1114] = resources.getString(R.string.key_bos_s2_1114);
		s_alKey[1115] = resources.getString(R.string.key_bos_s2_1115);
		s_alKey[1116] = resources.getString(R.string.key_bos_s2_1116);
		s_alKey[1117] = resources.getString(R.string.key_bos_s2_1117);
		s_alKey[1118] = resources.getString(R.string.key_bos_s2_1118);
		s_alKey[1119] = resources.getString(R.string.key_bos_s2_1119);
		s_alKey[1120] = resources.getString(R.string.key_bos_s2_1120);
		s_alKey[1121] = resources.getString(R.string.key_bos_s2_1121);
		s_alKey[1122] = resources.getString(R.string.key_bos_s2_1122);
		s_alKey[1123] = resources.getString(R.string.key_bos_s2_1123);
		s_alKey[1124] = resources.getString(R.string.key_bos_s2_1124);
		s_alKey[1125] = resources.getString(R.string.key_bos_s2_1125);
		s_alKey[1126] = resources.getString(R.string.key_bos_s2_1126);
		s_alKey[1127] = resources.getString(R.string.key_bos_s2_1127);
		s_alKey[1128] = resources.getString(R.string.key_bos_s2_1128);
		s_alKey[1129] = resources.getString(R.string.key_bos_s2_1129);
		s_alKey[1130] = resources.getString(R.string.key_bos_s2_1130);
		s_alKey[1131] = resources.getString(R.string.key_bos_s2_1131);
		s_alKey[1132] = resources.getString(R.string.key_bos_s2_1132);
		s_alKey[1133] = resources.getString(R.string.key_bos_s2_1133);
		s_alKey[1134] = resources.getString(R.string.key_bos_s2_1134);
		s_alKey[1135] = resources.getString(R.string.key_bos_s2_1135);
		s_alKey[1136] = resources.getString(R.string.key_bos_s2_1136);
		s_alKey[1137] = resources.getString(R.string.key_bos_s2_1137);
		s_alKey[1138] = resources.getString(R.string.key_bos_s2_1138);
		s_alKey[1139] = resources.getString(R.string.key_bos_s2_1139);
		s_alKey[1140] = resources.getString(R.string.key_bos_s2_1140);
		s_alKey[1141] = resources.getString(R.string.key_bos_s2_1141);
		s_alKey[1142] = resources.getString(R.string.key_bos_s2_1142);
		s_alKey[1143] = resources.getString(R.string.key_bos_s2_1143);
		s_alKey[1144] = resources.getString(R.string.key_bos_s2_1144);
		s_alKey[1145] = resources.getString(R.string.key_bos_s2_1145);
		s_alKey[1146] = resources.getString(R.string.key_bos_s2_1146);
		s_alKey[1147] = resources.getString(R.string.key_bos_s2_1147);
		s_alKey[1148] = resources.getString(R.string.key_bos_s2_1148);
		s_alKey[1149] = resources.getString(R.string.key_bos_s2_1149);
		s_alKey[1150] = resources.getString(R.string.key_bos_s2_1150);
		s_alKey[1151] = resources.getString(R.string.key_bos_s2_1151);
		s_alKey[1152] = resources.getString(R.string.key_bos_s2_1152);
		s_alKey[1153] = resources.getString(R.string.key_bos_s2_1153);
		s_alKey[1154] = resources.getString(R.string.key_bos_s2_1154);
		s_alKey[1155] = resources.getString(R.string.key_bos_s2_1155);
		s_alKey[1156] = resources.getString(R.string.key_bos_s2_1156);
		s_alKey[1157] = resources.getString(R.string.key_bos_s2_1157);
		s_alKey[1158] = resources.getString(R.string.key_bos_s2_1158);
		s_alKey[1159] = resources.getString(R.string.key_bos_s2_1159);
		s_alKey[1160] = resources.getString(R.string.key_bos_s2_1160);
		s_alKey[1161] = resources.getString(R.string.key_bos_s2_1161);
		s_alKey[1162] = resources.getString(R.string.key_bos_s2_1162);
		s_alKey[1163] = resources.getString(R.string.key_bos_s2_1163);
		s_alKey[1164] = resources.getString(R.string.key_bos_s2_1164);
		s_alKey[1165] = resources.getString(R.string.key_bos_s2_1165);
		s_alKey[1166] = resources.getString(R.string.key_bos_s2_1166);
		s_alKey[1167] = resources.getString(R.string.key_bos_s2_1167);
		s_alKey[1168] = resources.getString(R.string.key_bos_s2_1168);
		s_alKey[1169] = resources.getString(R.string.key_bos_s2_1169);
		s_alKey[1170] = resources.getString(R.string.key_bos_s2_1170);
		s_alKey[1171] = resources.getString(R.string.key_bos_s2_1171);
		s_alKey[1172] = resources.getString(R.string.key_bos_s2_1172);
		s_alKey[1173] = resources.getString(R.string.key_bos_s2_1173);
		s_alKey[1174] = resources.getString(R.string.key_bos_s2_1174);
		s_alKey[1175] = resources.getString(R.string.key_bos_s2_1175);
		s_alKey[1176] = resources.getString(R.string.key_bos_s2_1176);
		s_alKey[1177] = resources.getString(R.string.key_bos_s2_1177);
		s_alKey[1178] = resources.getString(R.string.key_bos_s2_1178);
		s_alKey[1179] = resources.getString(R.string.key_bos_s2_1179);
		s_alKey[1180] = resources.getString(R.string.key_bos_s2_1180);
		s_alKey[1181] = resources.getString(R.string.key_bos_s2_1181);
		s_alKey[1182] = resources.getString(R.string.key_bos_s2_1182);
		s_alKey[1183] = resources.getString(R.string.key_bos_s2_1183);
		s_alKey[1184] = resources.getString(R.string.key_bos_s2_1184);
		s_alKey[1185] = resources.getString(R.string.key_bos_s2_1185);
		s_alKey[1186] = resources.getString(R.string.key_bos_s2_1186);
		s_alKey[1187] = resources.getString(R.string.key_bos_s2_1187);
		s_alKey[1188] = resources.getString(R.string.key_bos_s2_1188);
		s_alKey[1189] = resources.getString(R.string.key_bos_s2_1189);
		s_alKey[1190] = resources.getString(R.string.key_bos_s2_1190);
		s_alKey[1191] = resources.getString(R.string.key_bos_s2_1191);
		s_alKey[1192] = resources.getString(R.string.key_bos_s2_1192);
		s_alKey[1193] = resources.getString(R.string.key_bos_s2_1193);
		s_alKey[1194] = resources.getString(R.string.key_bos_s2_1194);
		s_alKey[1195] = resources.getString(R.string.key_bos_s2_1195);
		s_alKey[1196] = resources.getString(R.string.key_bos_s2_1196);
		s_alKey[1197] = resources.getString(R.string.key_bos_s2_1197);
		s_alKey[1198] = resources.getString(R.string.key_bos_s2_1198);
		s_alKey[1199] = resources.getString(R.string.key_bos_s2_1199);
		// The 1000 to 1245 run continues without a break; each id in it maps to the resource whose
		// name ends in the same number.
		s_alKey[1200] = resources.getString(R.string.key_bos_s2_1200);
		s_alKey[1201] = resources.getString(R.string.key_bos_s2_1201);
		s_alKey[1202] = resources.getString(R.string.key_bos_s2_1202);
		s_alKey[1203] = resources.getString(R.string.key_bos_s2_1203);
		s_alKey[1204] = resources.getString(R.string.key_bos_s2_1204);
		s_alKey[1205] = resources.getString(R.string.key_bos_s2_1205);
		s_alKey[1206] = resources.getString(R.string.key_bos_s2_1206);
		s_alKey[1207] = resources.getString(R.string.key_bos_s2_1207);
		s_alKey[1208] = resources.getString(R.string.key_bos_s2_1208);
		s_alKey[1209] = resources.getString(R.string.key_bos_s2_1209);
		s_alKey[1210] = resources.getString(R.string.key_bos_s2_1210);
		s_alKey[1211] = resources.getString(R.string.key_bos_s2_1211);
		s_alKey[1212] = resources.getString(R.string.key_bos_s2_1212);
		s_alKey[1213] = resources.getString(R.string.key_bos_s2_1213);
		s_alKey[1214] = resources.getString(R.string.key_bos_s2_1214);
		s_alKey[1215] = resources.getString(R.string.key_bos_s2_1215);
		s_alKey[1216] = resources.getString(R.string.key_bos_s2_1216);
		s_alKey[1217] = resources.getString(R.string.key_bos_s2_1217);
		s_alKey[1218] = resources.getString(R.string.key_bos_s2_1218);
		s_alKey[1219] = resources.getString(R.string.key_bos_s2_1219);
		s_alKey[1220] = resources.getString(R.string.key_bos_s2_1220);
		s_alKey[1221] = resources.getString(R.string.key_bos_s2_1221);
		s_alKey[1222] = resources.getString(R.string.key_bos_s2_1222);
		s_alKey[1223] = resources.getString(R.string.key_bos_s2_1223);
		s_alKey[1224] = resources.getString(R.string.key_bos_s2_1224);
		s_alKey[1225] = resources.getString(R.string.key_bos_s2_1225);
		s_alKey[1226] = resources.getString(R.string.key_bos_s2_1226);
		s_alKey[1227] = resources.getString(R.string.key_bos_s2_1227);
		s_alKey[1228] = resources.getString(R.string.key_bos_s2_1228);
		s_alKey[1229] = resources.getString(R.string.key_bos_s2_1229);
		s_alKey[1230] = resources.getString(R.string.key_bos_s2_1230);
		s_alKey[1231] = resources.getString(R.string.key_bos_s2_1231);
		s_alKey[1232] = resources.getString(R.string.key_bos_s2_1232);
		s_alKey[1233] = resources.getString(R.string.key_bos_s2_1233);
		s_alKey[1234] = resources.getString(R.string.key_bos_s2_1234);
		s_alKey[1235] = resources.getString(R.string.key_bos_s2_1235);
		s_alKey[1236] = resources.getString(R.string.key_bos_s2_1236);
		s_alKey[1237] = resources.getString(R.string.key_bos_s2_1237);
		s_alKey[1238] = resources.getString(R.string.key_bos_s2_1238);
		s_alKey[1239] = resources.getString(R.string.key_bos_s2_1239);
		s_alKey[1240] = resources.getString(R.string.key_bos_s2_1240);
		s_alKey[1241] = resources.getString(R.string.key_bos_s2_1241);
		s_alKey[1242] = resources.getString(R.string.key_bos_s2_1242);
		s_alKey[1243] = resources.getString(R.string.key_bos_s2_1243);
		s_alKey[1244] = resources.getString(R.string.key_bos_s2_1244);
		s_alKey[1245] = resources.getString(R.string.key_bos_s2_1245);
		// Slots 1246 to 1299, 54 ids, stay null; this run covers 1300 to 1335, 36 entries.
		s_alKey[1300] = resources.getString(R.string.key_bos_s2_1300);
		s_alKey[1301] = resources.getString(R.string.key_bos_s2_1301);
		s_alKey[1302] = resources.getString(R.string.key_bos_s2_1302);
		s_alKey[1303] = resources.getString(R.string.key_bos_s2_1303);
		s_alKey[1304] = resources.getString(R.string.key_bos_s2_1304);
		s_alKey[1305] = resources.getString(R.string.key_bos_s2_1305);
		s_alKey[1306] = resources.getString(R.string.key_bos_s2_1306);
		s_alKey[1307] = resources.getString(R.string.key_bos_s2_1307);
		s_alKey[1308] = resources.getString(R.string.key_bos_s2_1308);
		s_alKey[1309] = resources.getString(R.string.key_bos_s2_1309);
		s_alKey[1310] = resources.getString(R.string.key_bos_s2_1310);
		s_alKey[1311] = resources.getString(R.string.key_bos_s2_1311);
		s_alKey[1312] = resources.getString(R.string.key_bos_s2_1312);
		s_alKey[1313] = resources.getString(R.string.key_bos_s2_1313);
		s_alKey[1314] = resources.getString(R.string.key_bos_s2_1314);
		s_alKey[1315] = resources.getString(R.string.key_bos_s2_1315);
		s_alKey[1316] = resources.getString(R.string.key_bos_s2_1316);
		s_alKey[1317] = resources.getString(R.string.key_bos_s2_1317);
		s_alKey[1318] = resources.getString(R.string.key_bos_s2_1318);
		s_alKey[1319] = resources.getString(R.string.key_bos_s2_1319);
		s_alKey[1320] = resources.getString(R.string.key_bos_s2_1320);
		s_alKey[1321] = resources.getString(R.string.key_bos_s2_1321);
		s_alKey[1322] = resources.getString(R.string.key_bos_s2_1322);
		s_alKey[1323] = resources.getString(R.string.key_bos_s2_1323);
		s_alKey[1324] = resources.getString(R.string.key_bos_s2_1324);
		s_alKey[1325] = resources.getString(R.string.key_bos_s2_1325);
		s_alKey[1326] = resources.getString(R.string.key_bos_s2_1326);
		s_alKey[1327] = resources.getString(R.string.key_bos_s2_1327);
		s_alKey[1328] = resources.getString(R.string.key_bos_s2_1328);
		s_alKey[1329] = resources.getString(R.string.key_bos_s2_1329);
		s_alKey[1330] = resources.getString(R.string.key_bos_s2_1330);
		s_alKey[1331] = resources.getString(R.string.key_bos_s2_1331);
		s_alKey[1332] = resources.getString(R.string.key_bos_s2_1332);
		s_alKey[1333] = resources.getString(R.string.key_bos_s2_1333);
		s_alKey[1334] = resources.getString(R.string.key_bos_s2_1334);
		s_alKey[1335] = resources.getString(R.string.key_bos_s2_1335);
		// Slots 1336 to 1346, eleven ids, stay null; the last run holds only 1347, 1348 and 1349.
		s_alKey[1347] = resources.getString(R.string.key_bos_s2_1347);
		s_alKey[1348] = resources.getString(R.string.key_bos_s2_1348);
		// Highest slot filled. Slots 1350 to 1355 remain null, so getName returns null for them,
		// while 1356 and above throw. Totals: 805 slots filled and 551 left null out of 1356.
		s_alKey[1349] = resources.getString(R.string.key_bos_s2_1349);

	}		
}
