/*
 * Builds a string for scripts by filling the %s placeholders in a format argument with the
 * arguments that follow it.
 */
package com.bralador.pqbos.script.server;

import com.bralador.pqbos.script.CScriptDoc;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CArrayX;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CFormatServer extends CExeServer {

    public CFormatServer(CScriptDoc pObj) {
        super(pObj);
    }

    public String formatRowData(CVariantX[] DISPPARAMS) {
        int nArgCnt = DISPPARAMS[0].toInt();
        // A count of 0 gives an empty format, and "" is returned.
        String strFormat = nArgCnt > 0 ? DISPPARAMS[1].toStringX().trim() : "";

        int nTCnt = (1 < nArgCnt) ? nArgCnt - 1 : 0;
        String strPatternString = "%s";
        Pattern objPattern = Pattern.compile(strPatternString);
        Matcher objMatcher = objPattern.matcher(strFormat);

        int nFCnt = 0;
        while (objMatcher.find()) {
            nFCnt++;
        }
        CArrayX pMainRowData = new CArrayX();
        // Values start at index 2, just after the format; with a count of 1 the loop adds nothing.
        for(int i = nArgCnt - nTCnt + 1; i <= nArgCnt; i++) {
            pMainRowData.add(DISPPARAMS[i].toStringX());
        }

        // Only min(placeholders, values) replacements are made, and quoteReplacement keeps $ and \
        // literal; [3, "%s-%s", "a", "b"] gives "a-b", extra values are dropped and extra %s stay
        // in place.
        int nEndLoop = nFCnt > nTCnt ? nTCnt : nFCnt;
        for(int i = 0; i < nEndLoop; i++) {
            strFormat = strFormat.replaceFirst(strPatternString, Matcher.quoteReplacement(pMainRowData.get(i).toString()));
        }

        return strFormat;
    }

}
