package com.bralador.pqbos.operate.calculate;

import com.bralador.pqbos.topatom.extra.Token;

import java.util.ArrayList;

/***************************************************************************************************************
*                                     P Q O p e r a t i o n C o m p i l e r
*---------------------------------------------------------------------------------------------------------------
* 연산 스트링을 분석하여 Up-Level PostFix 형태로 변환시킨다.
****************************************************************************************************************/
public class PQOPCompiler {
    private int m_nSourcePosition;
    private String m_strOperationSource;
    private Token m_objCurrentToken;

    private ArrayList<Token> m_alTokenList = new ArrayList<Token>();
    private ArrayList<Token> m_alOperatorList = new ArrayList<Token>();

    //------------------------------------------------------------------------------------------------------------------
    // PQOPCompiler
    // Default 생성자
    //------------------------------------------------------------------------------------------------------------------
    public PQOPCompiler() {
    }

    //------------------------------------------------------------------------------------------------------------------
    // doCompile
    // 주어진 스트링을 PostFix 형태로 변경한다.
    // 주어진 스트링의 연산 형태에 따라 함수를 이용하는 경우도 있다. 해당 함수명은 대문자로 한다.
    // Parameter :
    //     strOperation - 연산 스트링
    // return :
    //     ArrayList<Token> - PostFix 토큰 리스트, 빈 문자열인 경우 널 값
    //------------------------------------------------------------------------------------------------------------------
    public ArrayList<Token> doCompile(String strOperation) {
        return doPreParsing(strOperation);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doPreParsing
    // 함수 타입을 구분한다 (일반적인 경우는 다음 과정을 진행하고, 해당 함수가 존재하는 경우 별도로 구현한 함수를 이용한다)
    // Parameter :
    //     strOperation - 연산 입력 스트링
    // return :
    //     ArrayList<Token> - 생성된 PostFix 토큰 리스트 (실패한 경우 빈 리스트), 빈 문자열인 경우 널 값
    //------------------------------------------------------------------------------------------------------------------
    private ArrayList<Token> doPreParsing(String strOperation) {
        if (strOperation.length() == 0) {
            return null;
        }

        // A status of 1 means an '@' name that matched nothing. Such input yields an empty list
        // rather than null; null is returned only for an empty string.
        int nStatus = 1;
        // 현재 토큰을 어떻게 처리할 것인지 컨트롤 하기 위한 자료구조 생성 (재사용을 위함)
        if (m_objCurrentToken == null) {
            m_objCurrentToken = new Token("", -1);
        }
        m_alTokenList.clear();

        // 지역 변수 초기화
        m_nSourcePosition = 0;
        m_strOperationSource = strOperation;

        // 첫번 째 글자를 얻어오고, 형태를 구분한다.
        int nChar = getChar(false);
        // The first character decides the form. '@' followed by a known name sends the whole
        // string to a dedicated function parser; anything else is treated as an ordinary infix
        // expression.
        switch ((char)nChar) {
            // Only the letters up to the name are checked. The rest of the name is not validated,
            // and each function parser takes its arguments from the first '(' up to the first ')'.
            case '@':
                // The name after '@' is read with spaces skipped, but every later letter is read
                // raw with getChar(true), so a space inside the name stops the match.
                nChar = (char)getChar(false);
                switch ((char)nChar) {
                    case 'I':
                        nChar = (char)getChar(true);
                        if ((char)nChar == 'F') {
                            doIfFucnParsing();
                            nStatus = 0;
                        }
                        break;

                    case 'R':
                        nChar = (char)getChar(true);
                        if ((char)nChar == 'O') {
                            nChar = (char)getChar(true);            // Char 'U'
                            if ((char)nChar == 'U') {
                                nChar = (char)getChar(true);        // Char 'N'
                                if ((char)nChar == 'N') {
                                    nChar = (char)getChar(true);    // Char 'D'
                                    if ((char)nChar == 'D') {
                                        doRDFuncParsing();
                                        nStatus = 0;
                                    }
                                }
                            }
                        }
                        break;

                    case 'S':
                        nChar = (char)getChar(true);
                        if ((char)nChar == 'U') {
                            nChar = (char)getChar(true);        // Char 'M'
                            if ((char)nChar == 'M') {
                                doExFuncParsing("SUM");
                                nStatus = 0;
                            }
                        }
                        break;

                    case 'A':
                        nChar = (char)getChar(true);            // Char 'V'
                        if ((char)nChar == 'V') {
                            nChar = (char)getChar(true);        // Char 'E'
                            if ((char)nChar == 'E') {
                                nChar = (char)getChar(true);    // Char 'R'
                                if ((char)nChar == 'R') {
                                    nChar = (char)getChar(true);// Char 'A'
                                    if ((char)nChar == 'A') {
                                        nChar = (char)getChar(true);// Char 'G'
                                        if ((char)nChar == 'G') {
                                            nChar = (char)getChar(true);// Char 'E'
                                            if ((char)nChar == 'E') {
                                                doExFuncParsing("AVERAGE");
                                                nStatus = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;

                    case 'M':
                        nChar = (char)getChar(true);            //Char 'A' or 'I'
                        if ((char)nChar == 'A') {
                            nChar = (char)getChar(true);        // Char 'X'
                            if ((char)nChar == 'X') {
                                doExFuncParsing("MAX");
                                nStatus = 0;
                            }
                        } else if ((char)nChar == 'I') {
                            nChar = (char)getChar(true);        // Char 'N'
                            if ((char)nChar == 'N') {
                                doExFuncParsing("MIN");
                                nStatus = 0;
                            }
                        }
                        break;

                    case 'D':
                        nChar = (char)getChar(true);
                        switch ((char)nChar) {
                            case 'I':
                                nChar = (char)getChar(true);        // Char 'S'
                                if ((char)nChar == 'S') {
                                    nChar = (char)getChar(true);    // Char 'T'
                                    if ((char)nChar == 'T') {
                                        nChar = (char)getChar(true);// Char 'A'
                                        if ((char)nChar == 'A') {
                                            nChar = (char)getChar(true);// Char 'N'
                                            if ((char)nChar == 'N') {
                                                nChar = (char)getChar(true);// Char 'C'
                                                if ((char)nChar == 'C') {
                                                    nChar = (char)getChar(true);// Char 'E'
                                                    if ((char)nChar == 'E') {
                                                        doLDFuncParsing();
                                                        nStatus = 0;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 'A':
                                nChar = (char)getChar(true);        // Char 'M'
                                if ((char)nChar == 'M') {
                                    nChar = (char)getChar(true);    // Char 'O'
                                    if ((char)nChar == 'O') {
                                        nChar = (char)getChar(true);// Char 'U'
                                        if ((char)nChar == 'U') {
                                            nChar = (char)getChar(true);// Char 'N'
                                            if ((char)nChar == 'N') {
                                                nChar = (char)getChar(true);// Char 'T'
                                                if ((char)nChar == 'T') {
                                                    doDAFuncParsing();
                                                    nStatus = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 'T':
                                nChar = (char)getChar(true);        // Char 'E'
                                if ((char)nChar == 'E') {
                                    nChar = (char)getChar(true);    // Char 'R'
                                    if ((char)nChar == 'R') {
                                        nChar = (char)getChar(true);// Char 'M'
                                        if ((char)nChar == 'M') {
                                            doDTFuncParsing();
                                            nStatus = 0;
                                        }
                                    }
                                }
                                break;
                        }
                        break;

                    case 'T':
                        nChar = getChar(true);
                        if ((char)nChar == 'T') {
                            doTTParsing();
                            nStatus = 0;
                        }
                        break;

                    // The Hangul aliases below lead to the same parsers as the English names above
                    // them, e.g. this one to the IF parser.
                    case 0xB9CC:    // '만'
                        nChar = (char)getChar(true);            // Char '일'
                        if ((char)nChar == 0xC77C) {
                            doIfFucnParsing();
                            nStatus = 0;
                        }
                        break;

                    case 0xC18C:  //  '소'
                        nChar = (char)getChar(true);            // Char '수'
                        if ((char)nChar == 0xC218) {
                            nChar = (char)getChar(true);        // Char '처'
                            if ((char)nChar == 0xCC98) {
                                nChar = (char)getChar(true);    // Char '리'
                                if ((char)nChar == 0xB9AC) {
                                    doRDFuncParsing();
                                    nStatus = 0;
                                }
                            }
                        }
                        break;

                    case 0xD569: // '합'
                        nChar = (char)getChar(true);            // Char '계'
                        if ((char)nChar == 0xACC4) {
                            doExFuncParsing("SUM");
                            nStatus = 0;
                        }
                        break;

                    case 0xD3C9: // '평'
                        nChar = (char)getChar(true);            // Char '균'
                        if ((char)nChar == 0xADE0) {
                            nChar = (char)getChar(true);        // Char '값'
                            if ((char)nChar == 0xAC12) {
                                doExFuncParsing("AVERAGE");
                                nStatus = 0;
                            }
                        }
                        break;

                    case 0xCD5C: // '최'
                        nChar = (char)getChar(true);         // Char '대' or '소'
                        if ((char)nChar == 0xB300) {
                            nChar = (char)getChar(true);     // Char '값'
                            if ((char)nChar == 0xAC12) {
                                doExFuncParsing("MAX");
                                nStatus = 0;
                            }
                        } else if ((char)nChar == 0xC18C) {
                            nChar = (char)getChar(true);     // Char '값'
                            if ((char)nChar == 0xAC12) {
                                doExFuncParsing("MIN");
                                nStatus = 0;
                            }
                        }
                        break;

                    case 0xAC70: // '거'
                        nChar = (char)getChar(true);            // Char '리'
                        if ((char)nChar == 0xB9AC) {
                            nChar = (char)getChar(true);        // Char '계'
                            if ((char)nChar == 0xACC4) {
                                nChar = (char)getChar(true);    // Char '산'
                                if ((char)nChar == 0xC0B0) {
                                    doLDFuncParsing();
                                    nStatus = 0;
                                }
                            }
                        }
                        break;

                    case 0xB0A0: // '날'
                        nChar = (char)getChar(true);            // Char '짜'
                        if ((char)nChar == 0xC9DC) {
                            nChar = (char)getChar(true);        // Char '계'
                            if ((char)nChar == 0xACC4) {
                                nChar = (char)getChar(true);    // Char '산'
                                if ((char)nChar == 0xC0B0) {
                                    doDAFuncParsing();
                                    nStatus = 0;
                                }
                            }
                        }
                        break;

                    case 0xAE30: // '기'
                        nChar = (char)getChar(true);            // Char '간'
                        if ((char)nChar == 0xAC04) {
                            nChar = (char)getChar(true);        // Char '계'
                            if ((char)nChar == 0xACC4) {
                                nChar = (char)getChar(true);    // Char '산'
                                if ((char)nChar == 0xC0B0) {
                                    doDTFuncParsing();
                                    nStatus = 0;
                                }
                            }
                        }
                        break;

                    case 0xC2DC: // '시'
                        nChar = (char)getChar(true);            // Char '간'
                        if ((char)nChar == 0xAC04) {
                            nChar = (char)getChar(true);        // Char '계'
                            if ((char)nChar == 0xACC4) {
                                nChar = (char)getChar(true);    // Char '산'
                                if ((char)nChar == 0xC0B0) {
                                    doTTParsing();
                                    nStatus = 0;
                                }
                            }
                        }
                        break;
                }
                break;

            // 함수 형태가 아닌 기초 연산에 해당하는 입력인 경우
            default:
                // The position is rewound because reading the first character above already
                // advanced it.
                m_nSourcePosition = 0;
                // Braces are accepted as a second bracket style and turned into parentheses before
                // tokenizing, so "{a+b}*c" parses exactly like "(a+b)*c".
                m_strOperationSource = m_strOperationSource.replace("{", "(");
                m_strOperationSource = m_strOperationSource.replace("}", ")");
                // 첫번째 토큰을 얻는다.
                getNextToken(true);
                // 연산 스트링의 파싱을 진행한다.
                doParsing();
                nStatus = 0;
                break;
        }

        // The result is a fresh list holding the same Token objects, so the member list can be
        // cleared and reused by the next call.
        ArrayList<Token> tokenList = new ArrayList<Token>();
        if (nStatus == 0) {
            int nSize = m_alTokenList.size();
            for (int nIndex = 0; nIndex < nSize; nIndex++) {
                tokenList.add(m_alTokenList.get(nIndex));
            }
        }

        m_alTokenList.clear();
        // Dropping the shared token forces the next call to create a new one, so tokens handed out
        // by this call are not rewritten later.
        if (m_objCurrentToken != null) {
            m_objCurrentToken = null;
        }
        return tokenList;
    }

    //------------------------------------------------------------------------------------------------------------------
    // doExFuncParsing
    // 명시적으로 함수를 이용하는 형태의 파서
    // Parameter :
    //     strFuncToken - 함수 명
    //------------------------------------------------------------------------------------------------------------------
    private void doExFuncParsing(String strFuncToken) {
        // Whatever the pre-check left in the list is discarded. The output is always exactly
        // [arguments, function] or nothing.
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;

        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        // The first ')' closes the argument text, so a nested call such as "@SUM(f(a),b)" is cut
        // off after "f(a".
        int nEnd = strFormula.indexOf(")");
        if (-1 == nStart || -1 == nEnd) {
            return;
        }

        // 2. 파라미터 부분을 추출한다.
        strFormula = strFormula.substring(nStart + 1, nEnd).trim();
        // An empty argument list yields no tokens at all, which the caller returns as an empty
        // list.
        if (strFormula.length() <= 0) {
            return;
        }

        // 3. 리스트에 추가한다.
        Token obj = new Token(strFormula, 50);
        m_alTokenList.add(obj);

        // 4. 함수를 추가한다.
        obj = new Token(strFuncToken, 200);
        m_alTokenList.add(obj);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doIfFucnParsing
    // 명시적으로 조건 함수를 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    private void doIfFucnParsing() {
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;
        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        int nEnd = strFormula.indexOf(")");
        if (-1 == nStart || -1 == nEnd) {
            return;
        }

        // 2. ',' 을 기준으로 구성 요소들을 일단 추출한다 [ (Condition, True, False) 3가지 경우가 존재해야 한다 ]
        String []strArg = strFormula.substring(nStart + 1, nEnd).split(",");
        if (3 != strArg.length) {
            return;
        }

        // 3. Condition 인자를 분석한다 (토큰)
        m_strOperationSource = strArg[0];
        m_strOperationSource = m_strOperationSource.trim();
        m_nSourcePosition = 0;
        m_strOperationSource = m_strOperationSource.replace("{", "(");
        m_strOperationSource = m_strOperationSource.replace("}", ")");
        // 첫번째 토큰을 얻는다.
        getNextToken(true);
        // 연산 스트링의 파싱을 진행한다.
        doParsing();

        // 4. True - False 부분을 Push 한다.
        for (int i = 1; i <= 2; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();

            // A true/false branch defaults to a string (51). It becomes a variable (50) when it
            // starts with no digit, quote or operator character and is no keyword, and a boolean
            // (53) for TRUE/FALSE.
            int nTokenType = 51;

            if (0 < strFormula.length()) {
                char chValue = strFormula.charAt(0);
                // 키워드, 숫자, 문자열, 연산자로 시작하지 않는 경우는 변수로 처리한다.
                if (!strFormula.equalsIgnoreCase("AND") &&
                        !strFormula.equalsIgnoreCase("OR") &&
                        !strFormula.equalsIgnoreCase("TRUE") &&
                        !strFormula.equalsIgnoreCase("FALSE") &&
                        !strFormula.equalsIgnoreCase("AND") &&
                        !isDigit(chValue) &&
                        '\'' != chValue &&
                        -1 == ",+-*!%=<>()|/".indexOf(chValue)) {
                    nTokenType = 50;
                }
                // TRUE, FALSE 상수에 대한 처리
                else if (strFormula.equalsIgnoreCase("TRUE") || strFormula.equalsIgnoreCase("FALSE")) {
                    nTokenType = 53;
                }

                // String 토큰에 대한 처리 (따옴표를 제거한다)
                if ('\'' == chValue) {
                    strFormula = strFormula.substring(1);
                    if (strFormula.endsWith("'")) {
                        strFormula = strFormula.substring(0, strFormula.length() - 1);
                    }
                }
            }

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

        // 5. IF 함수를 추가한다.
        Token objToken = new Token("IF", 200);
        m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doDAFuncParsing
    // 명시적으로 DAMOUNT 함수를 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    private void doDAFuncParsing() {
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;

        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        int nEnd = strFormula.indexOf(")");
        if ((-1 == nStart) || (-1 == nEnd)) {
            return;
        }

        // 2. ',' 을 기준으로 구성 요소들을 일단 추출한다. 2가지 인자가 존재해야 한다.
        String []strArg = strFormula.substring(nStart + 1, nEnd).split(",");
        if (2 != strArg.length) {
            return;
        }

        // 3. 인자 부분을 Push 한다.
        for (int i = 0; i < 2; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();
            // An empty first argument stops the loop, but DAMOUNT is still appended. The list then
            // holds only the function token.
            if ((i == 0) && (0 >= strFormula.length())) {
                break;
            }

            int nTokenType = 50;

            if (i == 0) {
                nTokenType = 50;
            } else {
                // 두번째 인자가 비어 있거나 숫자로 시작하면 상수로 처리한다.
                if ((0 >= strFormula.length()) || (isDigit(strFormula.charAt(0)))) {
                    nTokenType = 52;
                }
            }

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

        // 4. DAMOUNT 함수를 추가한다.
        Token objToken = new Token("DAMOUNT", 200);
        m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doDTFuncParsing
    // 명시적으로 DTERM 함수를 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    private void doDTFuncParsing() {
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;

        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        int nEnd = strFormula.indexOf(")");
        if ((-1 == nStart) || (-1 == nEnd)) {
            return;
        }

        // 2. ',' 을 기준으로 구성 요소들을 일단 추출한다. 2가지 인자가 존재해야 한다.
        String []strArg = strFormula.substring(nStart + 1, nEnd).split(",");
        if (2 != strArg.length) {
            return;
        }

        // 3. 인자 부분을 Push 한다.
        for (int i = 0; i < 2; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();
            // An empty argument ends the loop early. Only the arguments before it are pushed, and
            // DTERM is still appended.
            if ((0 >= strFormula.length())) {
                break;
            }

            int nTokenType = 50;

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

        // 4. DTERM 함수를 추가한다.
        Token objToken = new Token("DTERM", 200);
        m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doLDFuncParsing
    // 명시적으로 거리계산의 함수를 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    private  void doLDFuncParsing() {
         m_alTokenList.clear();

         String strFormula = m_strOperationSource;

         // 1. 괄호의 시작과 끝을 찾는다.
         int nStart = strFormula.indexOf("(");
         int nEnd = strFormula.indexOf(")");
         if ((-1 == nStart) || (-1 == nEnd)) {
             return;
         }

        // 2. ',' 을 기준으로 구성 요소들을 일단 추출한다. 2가지 인자가 존재해야 한다.
        String []strArg = strFormula.substring(nStart + 1, nEnd).split(",");
        if (2 != strArg.length) {
            return;
        }

        // 3. 인자 부분을 Push 한다.
        for (int i = 0; i < 2; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();
            // As in the DTERM parser, an empty argument stops pushing operands while DISTANCE is
            // still appended.
            if ((0 >= strFormula.length())) {
                break;
            }

            int nTokenType = 50;

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

         // 4. DISTANCE 함수를 추가한다.
         Token objToken = new Token("DISTANCE", 200);
         m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doTTParsing
    // 명시적으로 TTERM을 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    public void doTTParsing() {
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;

        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        int nEnd = strFormula.indexOf(")");
        if ((-1 == nStart) || (-1 == nEnd)) {
            return;
        }

        strFormula = strFormula.substring(nStart + 1, nEnd);

        // 2. '+' 또는 '-' 연산자를 기준으로 구성 요소들을 일단 추출한다. 2가지 인자가 존재해야 한다.
        String []strArg = null;
        if (strFormula.indexOf("+") > 0) {
            strArg = strFormula.split("\\+");
        }
        // Both halves must be non-empty parts of exactly two pieces, so "a-b-c" produces no
        // tokens.
        if (strFormula.indexOf("-") > 0) {
            strArg = strFormula.split("-");
        }

        if (null == strArg || 2 != strArg.length) {
            return;
        }

        // 3. TTERM 함수 구성을 위한 토큰들을 Push 한다.
        if (strFormula.indexOf("+") > 0) {
            Token objToken = new Token("+", 20);
            m_alTokenList.add(objToken);
        } else if (strFormula.indexOf("-") > 0) {
            Token objToken = new Token("-", 16);
            m_alTokenList.add(objToken);
        }
        for (int i = 0; i < 2; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();
            if ((0 >= strFormula.length())) {
                break;
            }

            int nTokenType = 50;

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

        // 4. TTERM 함수를 추가한다.
        Token objToken = new Token("TTERM", 200);
        m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doRDFuncParsing
    // 명시적으로 ROUND 함수를 이용하는 형태의 파서
    //------------------------------------------------------------------------------------------------------------------
    private void doRDFuncParsing() {
        m_alTokenList.clear();

        String strFormula = m_strOperationSource;

        // 1. 괄호의 시작과 끝을 찾는다.
        int nStart = strFormula.indexOf("(");
        int nEnd = strFormula.indexOf(")");
        if ((-1 == nStart) || (-1 == nEnd)) {
            return;
        }

        // 2. ',' 을 기준으로 구성 요소들을 일단 추출한다. 3가지 인자가 존재해야 한다.
        String []strArg = strFormula.substring(nStart + 1, nEnd).split(",");
        if (3 != strArg.length) {
            return;
        }

        // 3. 인자 부분을 Push 한다.
        for (int i = 0; i < 3; i++) {
            // 실제 토큰 값이 위치하게 된다.
            strFormula = strArg[i].trim();
            // Only an empty first argument stops the loop. Empty later arguments are still pushed
            // as empty string tokens.
            if ((i == 0) && (0 >= strFormula.length())) {
                break;
            }

            // The first argument is a variable (50) and the other two are kept as strings (51),
            // e.g. "@ROUND(x,2,1)" gives x(50) "2"(51) "1"(51) ROUND.
            int nTokenType = 51;

            if (i == 0) {
                nTokenType = 50;
            } else {
                // 두번째 이후의 인자는 문자열 토큰으로 처리한다.
                nTokenType = 51;
            }

            Token objToken = new Token(strFormula, nTokenType);
            m_alTokenList.add(objToken);
        }

        // 4. ROUND 함수를 추가한다.
        Token objToken = new Token("ROUND", 200);
        m_alTokenList.add(objToken);
    }

    //------------------------------------------------------------------------------------------------------------------
    // doParsing
    // 연산 스트링의 파싱을 진행한다.
    // Return :
    //     BOOL - 항상 TRUE
    //------------------------------------------------------------------------------------------------------------------
    private boolean doParsing() {
        // The infix parser builds operator-precedence postfix with an explicit operator stack.
        // Precedence from lowest to highest is: AND/OR, comparisons, + -, * / %, |.
        m_alTokenList.clear();

        // 연산 스트링에 대한 파싱을 수행한다.
        doExpressionParsing();

        // 현재까지 파싱된 표현식을 마무리한다 (남은 연산자들을 토큰열에 추가한다)
        for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
            Token objToken = m_alOperatorList.get(nIndex - 1);
            if ("(" != objToken.getTokenString()) {
                insertToken(objToken);
            }
            m_alOperatorList.remove(nIndex - 1);
        }

        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
    // doExpressionParsing
    // 실제 연산 스트링의 파싱을 진행한다. doParsing() 함수 참조
    // AND, OR 처리
    //------------------------------------------------------------------------------------------------------------------
    private boolean doExpressionParsing() {
        boolean blnResult = doLogicalExprParsing();

        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();

        // AND, OR 논리 연산에 대한 처리
        if ((100 == nKind) &&
                ((strToken.equalsIgnoreCase("AND")) || (strToken.equalsIgnoreCase("OR")))) {
            // Before AND/OR is pushed, every stacked operator down to the nearest '(' is emitted,
            // since all others bind tighter. This makes "a AND b OR c" come out left to right as a
            // b AND c OR.
            for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                Token objToken = m_alOperatorList.get(nIndex - 1);
                if (objToken.getTokenString().equalsIgnoreCase("(")) {
                    break;
                }

                // 리스트에서 제거한다.
                m_alOperatorList.remove(nIndex - 1);
                insertToken(objToken);
            }

            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);

            getNextToken(true);
            // Tail recursion plays the role of a loop over a chain of AND/OR terms. Nesting depth
            // grows with the number of terms.
            return doExpressionParsing();
        } else {
            return blnResult;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // doLogicalExprParsing
    // 비교 연산 스트링의 파싱을 진행한다. doParsing() 함수 참조
    //------------------------------------------------------------------------------------------------------------------
    private boolean doLogicalExprParsing() {
        // 이전 우선순위에 해당하는 표현식 파싱을 시도한다.
        boolean blnResult = doCompareExprParsing();

        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();

        // 현재 토큰이 연산자인 경우
        if ((100 == nKind) &&
                ((strToken.equalsIgnoreCase("==")) || (strToken.equalsIgnoreCase("<>")) ||
                        (strToken.equalsIgnoreCase(">")) || (strToken.equalsIgnoreCase(">=")) ||
                        (strToken.equalsIgnoreCase("<")) || (strToken.equalsIgnoreCase("<=")))) {
            for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                Token objToken = m_alOperatorList.get(nIndex - 1);
                String strTokenString = objToken.getTokenString();
                // Only operators of equal or higher precedence are popped. Stopping at anything
                // else, such as '(' or AND, keeps an enclosing group's operators on the stack.
                if ((strTokenString.equalsIgnoreCase("==")) || (strTokenString.equalsIgnoreCase("<>")) ||
                        (strTokenString.equalsIgnoreCase(">")) || (strTokenString.equalsIgnoreCase(">=")) ||
                        (strTokenString.equalsIgnoreCase("<")) || (strTokenString.equalsIgnoreCase("<=")) ||
                        // + - *  / % | 연산자도 먼저 처리한다
                        (strTokenString.equalsIgnoreCase("+")) || (strTokenString.equalsIgnoreCase("-")) ||
                        (strTokenString.equalsIgnoreCase("*")) || (strTokenString.equalsIgnoreCase("/")) ||
                        (strTokenString.equalsIgnoreCase("%")) || (strTokenString.equalsIgnoreCase("|"))) {
                    // 리스트에서 제거한다.
                    m_alOperatorList.remove(nIndex - 1);
                    insertToken(objToken);
                } else {
                    // 이 외의 연산에 대해서는 표현식의 끝으로 판단한다.
                    break;
                }
            }

            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);
            getNextToken(true);
            // After the right operand, control returns without looking for another comparison. The
            // caller sees any further operator, and a second comparison in a row is not consumed
            // here.
            return doCompareExprParsing();
        } else {
            // 현재 토큰이 연산자가 아닌 경우 (즉, 표현식의 끝 또는 ')'이 존재하는 경우)
            return blnResult;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // doCompareExprParsing
    // +, - 연산 스트링의 파싱을 진행한다. doParsing() 함수 참조
    //------------------------------------------------------------------------------------------------------------------
    private boolean doCompareExprParsing() {
        // 이전 우선순위에 해당하는 표현식 파싱을 시도한다.
        boolean blnResult = doArithmeticExprParsing();

        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();
        // 현재 토큰이 연산자인 경우
        if ((100 == nKind) && ((strToken.equalsIgnoreCase("+")) || (strToken.equalsIgnoreCase("-")))) {
            for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                Token objToken = m_alOperatorList.get(nIndex - 1);
                String strTokenString = objToken.getTokenString();
                // Popping equal precedence before pushing gives left associativity, e.g. "a-b+c"
                // gives a b - c +.
                if ((strTokenString.equalsIgnoreCase("+")) || (strTokenString.equalsIgnoreCase("-")) ||
                        (strTokenString.equalsIgnoreCase("*")) || (strTokenString.equalsIgnoreCase("/")) ||
                        (strTokenString.equalsIgnoreCase("%")) || (strTokenString.equalsIgnoreCase("|"))) {
                    // 리스트에서 제거한다.
                    m_alOperatorList.remove(nIndex - 1);
                    insertToken(objToken);
                } else {
                    // 이 외의 연산에 대해서는 표현식의 끝으로 판단한다.
                    break;
                }
            }

            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);
            getNextToken(true);
            return doCompareExprParsing();
        } else {
            // 현재 토큰이 연산자가 아닌 경우 (즉, 표현식의 끝 또는 ')'이 존재하는 경우)
            return blnResult;
        }
    }


    //------------------------------------------------------------------------------------------------------------------
    // doArithmeticExprParsing
    // *, /, % 산술 연산 스트링의 파싱을 진행한다. doParsing() 함수 참조
    //------------------------------------------------------------------------------------------------------------------
    private boolean doArithmeticExprParsing() {
        // 이전 우선순위에 해당하는 표현식 파싱을 시도한다.
        boolean blnResult = doConcatenateExprParsing();

        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();
        // 현재 토큰이 연산자인 경우
        if ((100 == nKind) &&
                ((strToken.equalsIgnoreCase("*")) || (strToken.equalsIgnoreCase("/")) ||
                        (strToken.equalsIgnoreCase("%")))) {
            // '|' is included in the pop set because concatenation binds tighter than * / %.
            for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                Token objToken = m_alOperatorList.get(nIndex - 1);
                String strTokenString = objToken.getTokenString();
                if ((strTokenString.equalsIgnoreCase("*")) || (strTokenString.equalsIgnoreCase("/")) ||
                        (strTokenString.equalsIgnoreCase("%")) || (strTokenString.equalsIgnoreCase("|"))) {
                    // 리스트에서 제거한다.
                    m_alOperatorList.remove(nIndex - 1);
                    insertToken(objToken);
                } else {
                    // 이 외의 연산에 대해서는 표현식의 끝으로 판단한다.
                    break;
                }
            }

            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);
            getNextToken(true);
            return doArithmeticExprParsing();
        } else {
            // 현재 토큰이 연산자가 아닌 경우 (즉, 표현식의 끝 또는 ')'이 존재하는 경우)
            return blnResult;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // doConcatenateExprParsing
    // 문자열 결합 연산 '|' 스트링의 파싱을 진행한다. doParsing() 함수 참조
    //------------------------------------------------------------------------------------------------------------------
    private boolean doConcatenateExprParsing() {
        // 이전 우선순위에 해당하는 표현식 파싱을 시도한다.
        boolean blnResult = doFactorExprParsing();

        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();
        // 현재 토큰이 연산자인 경우
        if ((100 == nKind) && ((strToken.equalsIgnoreCase("|")))) {
            for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                Token objToken = m_alOperatorList.get(nIndex - 1);
                String strTokenString = objToken.getTokenString();
                if (strTokenString.equalsIgnoreCase("|")) {
                    // 리스트에서 제거한다.
                    m_alOperatorList.remove(nIndex - 1);
                    insertToken(objToken);
                } else {
                    // 이 외의 연산에 대해서는 표현식의 끝으로 판단한다.
                    break;
                }
            }

            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);
            getNextToken(true);
            return doConcatenateExprParsing();
        } else {
            // 현재 토큰이 연산자가 아닌 경우 (즉, 표현식의 끝 또는 ')'이 존재하는 경우)
            return blnResult;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // doFactorExprParsing
    // Factor 스트링의 파싱을 진행한다. doParsing() 함수 참조
    //------------------------------------------------------------------------------------------------------------------
    private boolean doFactorExprParsing() {
        boolean blnResult = true;
        Token obj = getNextToken(false);
        String strToken = obj.getTokenString();
        int nKind = obj.getTokenKind();

        // 현재 토큰이 단일 변수인 경우
        if (50 == nKind) {
            Token objToken = new Token(strToken, nKind);
            blnResult = insertToken(objToken);
        }
        // 현재 토큰이 숫자 상수인 경우
        else if (52 == nKind) {
            Token objToken = new Token(strToken, 52);
            blnResult = insertToken(objToken);
        }
        // 현재 토큰이 음수를 나타내는 경우
        else if ((100 == nKind) && ((strToken.equalsIgnoreCase("-")))) {
            // 단항 음수 연산자임을 나타내기 위해 '_U'를 붙인다.
            String strConvert = strToken + "_U";
            getNextToken(true);
            // 이어지는 형태로 본다.
            doFactorExprParsing();
            Token objToken = new Token(strConvert, nKind);
            insertToken(objToken);
            return true;
        }
        // 현재 토큰이 양수를 나타내는 경우
        else if ((100 == nKind) && ((strToken.equalsIgnoreCase("+")))) {
            // 부호는 무시하고 이어지는 Factor를 파싱한다.
            getNextToken(true);
            return doFactorExprParsing();
        }
        // 현재 토큰이 '(' 인 경우
        else if ((100 == nKind) && (strToken.equalsIgnoreCase("("))) {
            Token objToken = new Token(strToken, nKind);
            m_alOperatorList.add(objToken);
            getNextToken(true);
            //  Sub Expression에 대한 파싱을 진행한다.
            doExpressionParsing();
            Token objNextToken = getNextToken(false);
            int nNextTokenKind = objNextToken.getTokenKind();
            String strNextToken = objNextToken.getTokenString();
            // 괄호가 닫히는 경우
            if ((100 == nNextTokenKind) && (strNextToken.equalsIgnoreCase(")"))) {
                for (int nIndex = m_alOperatorList.size(); nIndex > 0; nIndex = m_alOperatorList.size()) {
                    Token objOperatorToken = m_alOperatorList.get(nIndex - 1);
                    // 우선 리스트에서 제거한다.
                    m_alOperatorList.remove(nIndex - 1);
                    // 여는 괄호에 도달한 경우 중단한다.
                    if (objOperatorToken.getTokenString().equalsIgnoreCase("(")) {
                        break;
                    } else {
                        insertToken(objOperatorToken);
                    }
                }
            }
        }
        // 현재 토큰이 문자열 또는 상수인 경우
        else if (((51 == nKind) || (52 == nKind))) {
            Token objToken = new Token(strToken, nKind);
            blnResult = insertToken(objToken);
        }

        // 다음 토큰을 Current Token으로 지정한다.
        getNextToken(true);

        return blnResult;
    }

    //------------------------------------------------------------------------------------------------------------------
    // getChar
    // 현재 Position의 character를 가져오고 Position을 증가시킨다.
    // Parameter :
    //     bBlank - true 인 경우 공백도 그대로 반환, false 인 경우 공백을 건너뛴다.
    // Return :
    //     int - 현재 문자의 Integer 값 (-1로 Return 된 경우 String의 끝을 의미한다)
    //------------------------------------------------------------------------------------------------------------------
    private int getChar(boolean bBlank) {
        // Returns -1 at end of input. Callers cast it to char, so they test against 0xffff instead
        // of -1.
        int nResult = m_strOperationSource.length();
        // 현재 Position이 문자열의 길이보다 크거나 같은경우 -1 Return
        if (nResult <= m_nSourcePosition) {
            return -1;
        }

        // Position 증가 후 현재 위치의 char 값을 가져온다
        char chResult = m_strOperationSource.charAt(m_nSourcePosition++);

        // 공백 Skip 이 아닌 경우에 대한 처리
        if (bBlank) {
            // A NUL character in the string is also treated as end of input.
            if (chResult == '\0') {
                return -1;
            } else {
                return chResult;
            }
        }

        // 공백 Skip에 대한 처리 수행
        while (' ' == chResult) {
            // 현재 위치가 문자열의 끝인경우의 처리
            if (nResult <= m_nSourcePosition) {
                return -1;
            }
            // 다음 char를 가져온다.
            chResult = m_strOperationSource.charAt(m_nSourcePosition++);
        }

        return chResult;
    }

    //------------------------------------------------------------------------------------------------------------------
    // insertToken
    // 주어진 토큰을 토큰열에 삽입한다.
    // Parameter :
    //     objToken - Insert 시킬 Token 구조체
    // Return :
    //     BOOL - 항상 TRUE
    //------------------------------------------------------------------------------------------------------------------
    private boolean insertToken(Token objToken) {
        m_alTokenList.add(objToken);
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------
    // getNextToken
    // 다음 토큰을 분리하거나 현재 토큰을 얻는다.
    // Parameter :
    //     bSeparate - true 인 경우 다음 토큰을 분리하고, false 인 경우 현재 토큰을 가져온다.
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getNextToken(boolean bSeparate) {
        if (bSeparate)
            return seperateNextToken();
        else
            return getCurrentToken();
    }

    //------------------------------------------------------------------------------------------------------------------
    // searchToken
    // 주어진 토큰열에서 Token의 인덱스를 검색한다.
    // Parameter :
    //     sOrgOperate - 연산 스트링
    //     sToken - 검색 토큰
    // Return :
    //     int - 연산 토큰 열에서의 위치 0부터 시작, 없는 경우 -1
    //------------------------------------------------------------------------------------------------------------------
    protected int searchToken(String sOrgOperate, String sToken) {
        // Returns the position of sToken in sOrgOperate, or -1 when it does not occur.
        int nResult = sOrgOperate.indexOf(sToken);
        if (nResult >= 0) {
            return nResult;
        } else {
            return -1;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getCurrentToken
    // 현재 토큰을 리턴한다. Position을 증가시키지 않는다.
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getCurrentToken() {
        return m_objCurrentToken;
    }

    //------------------------------------------------------------------------------------------------------------------
    // seperateNextToken
    // 다음 토큰을 가져온다. (다음 토큰 구간)
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token seperateNextToken() {
        // Spaces and tabs are skipped here, so only the first significant character decides which
        // scanner runs.
        int nChar = getChar(true);
        while (true) {
            char chValue = (char) nChar;
            if (-1 == chValue) {
                return null;
            }
            switch (chValue) {
                case ' ':
                    break;
                case '\t':
                    break;
                default:
                    // Key Word (Ex. AND, OR) or 변수에 대한 처리
                    if (isAlpha(chValue)) {
                        // Letters go through the keyword scanner first. Words other than AND/OR
                        // are rescanned from their first character as variables.
                        return getKeywordToken(chValue);
                    }
                    // 숫자에 대한 처리
                    if (isDigit(chValue)) {
                        return getNumberToken(chValue);
                    }
                    // 문자열에 대한 토큰 처리
                    if ('"' == chValue) {
                        return getWordToken();
                    }
                    // 연산자에 대한 처리 (>=, <> 등에 대한 처리)
                    if (",+-*!%=<>()|/".contains(String.valueOf(chValue))) {
                        return getOperatorToken(chValue);
                    }
                    // 변수에 대한 처리
                    return getVariableToken(chValue);
            }

            nChar = getChar(true);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getKeywordToken
    // 주어진 문자를 이용하여 Keyword를 파싱한다.
    // Parameter :
    //     chValue - 현재 문자
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getKeywordToken(char chValue) {
        StringBuffer sbTokenString = new StringBuffer();
        sbTokenString.append(chValue);

        // Key Word를 구한다.
        char chParam = (char)getChar(true);
        // 0xffff is getChar's -1 after the char cast and marks the end of input.
        while (0xffff != chParam) {
            // 공백이나 특수기호가 아니라면 String에 Insert
            if (' ' != chParam && -1 == searchToken(",+-*!%=#<>:()|/{}", String.valueOf(chParam))) {
                sbTokenString.append(chParam);
                chParam = (char)getChar(true);
            } else {
                // 특수기호의 바로 직전 Character 값 (한칸 앞의 값을 다시 가져와야 함)
                m_nSourcePosition--;
                break;
            }
        }

        String strToken = sbTokenString.toString();
        if (null != m_objCurrentToken) {
            if (strToken.equalsIgnoreCase("AND") || strToken.equalsIgnoreCase("OR")) {
                strToken = strToken.toUpperCase();
                m_objCurrentToken.setTokenString(strToken);
                m_objCurrentToken.setTokenKind(100);
                return m_objCurrentToken;
            } else {
                // Source Position 위치 초기화
                m_nSourcePosition -= strToken.length() - 1;
                // 키워드가 아닌 변수의 형태에 대해서는 변수에 대한 토큰 처리를 한다.
                return getVariableToken(chValue);
            }
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getNumberToken
    // 주어진 문자를 이용하여 숫자를 파싱한다.
    // Parameter :
    //     chValue - 현재 문자
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getNumberToken(char chValue) {
        StringBuffer sbTokenString = new StringBuffer();
        sbTokenString.append(chValue);

        char chParam = (char)getChar(true);
        while (0xffff != chParam) {
            // Digits and letters run together, e.g. "12ab" is one number token "12ab". The text is
            // not checked here.
            if (' ' != chParam && -1 == searchToken(",+-*!%=#<>:()|/{}", String.valueOf(chParam))) {
                sbTokenString.append(chParam);
                chParam = (char)getChar(true);
            } else {
                // 특수기호의 바로 직전 Character 값 (한칸 앞의 값을 다시 가져와야 함)
                m_nSourcePosition--;
                break;
            }
        }

        String strToken = sbTokenString.toString();
        if (null != m_objCurrentToken) {
            m_objCurrentToken.setTokenString(strToken);
            m_objCurrentToken.setTokenKind(52);
            return m_objCurrentToken;
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getVariableToken
    // 주어진 문자를 이용하여 변수 토큰을 파싱한다. ':' 와 '#' 사이는 필드로 취급한다.
    // Parameter :
    //     chValue - 현재 문자
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getVariableToken(char chValue) {
        // A variable may contain a field part ":...#". Inside it, no delimiter other than the
        // closing '#' is allowed, e.g. "T:F#" is one token.
        StringBuilder sbTokenString = new StringBuilder();
        sbTokenString.append(chValue);
        char chParam = (char)getChar(true);
        int nPos = 0;
        boolean bResult = false;
        boolean bInTDField = false;

        while (true) {
            if (0xffff != chParam) {
                nPos = searchToken(",+-*!%=#<>:()|/{}", String.valueOf(chParam));
                // 현재 Char가 특수기호인 경우
                if (-1 != nPos) {
                    // 필드 시작 기호 ':' 인 경우
                    if (!bInTDField && (10 == nPos)) {
                        bInTDField = true;
                        sbTokenString.append(chParam);
                        chParam = (char)getChar(true);
                        continue;
                    }
                    // 필드 내에 있는 경우
                    if (bInTDField) {
                        // 종료 기호 '#' 이 아닌 특수기호인 경우 실패 처리한다.
                        if (7 != nPos) {
                            // A delimiter inside an open field leaves bResult false, and the token
                            // kind is set to -1 without updating its string.
                            break;
                        }
                        bInTDField = false;
                        sbTokenString.append(chParam);
                        chParam = (char)getChar(true);
                        continue;
                    }
                    // 특수기호의 바로 직전 Character 값 (한칸 앞의 값을 다시 가져와야 함)
                    m_nSourcePosition--;
                } else if (-1 != chParam && ' ' != chParam) {
                    // 변수를 좀 더 구성해 본다.
                    sbTokenString.append(chParam);
                    chParam = (char)getChar(true);
                    continue;
                }
            }

            bResult = true;
            break;
        }

        String strToken = sbTokenString.toString();
        if (null != m_objCurrentToken) {
            if (!bResult) {
                m_objCurrentToken.setTokenKind(-1);
                return m_objCurrentToken;
            } else {
                int nTokenType = 50;
                // Variables named true/false, in any case, become boolean constants (53).
                if (strToken.equalsIgnoreCase("true") || strToken.equalsIgnoreCase("false")) {
                    nTokenType = 53;
                }
                m_objCurrentToken.setTokenString(strToken);
                m_objCurrentToken.setTokenKind(nTokenType);
                return m_objCurrentToken;
            }
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getOperatorToken
    // 연산자를 가져온다.
    // Parameter :
    //     chValue - 현재 문자
    // Return :
    //     Token - Token과 관련된 구조체
    //------------------------------------------------------------------------------------------------------------------
    private Token getOperatorToken(char chValue) {
        StringBuffer sbTokenString = new StringBuffer();
        sbTokenString.append(chValue);
        char chParam;

        // One character of lookahead joins the two-character operators "<=", "<>", ">=" and "==".
        // Otherwise the character is put back.
        switch (chValue) {
            case '<':
                chParam = (char)getChar(true);
                if ('=' == chParam || '>' == chParam) {
                    sbTokenString.append(chParam);
                } else {
                    m_nSourcePosition--;
                }
                break;

            case '>':
                chParam = (char)getChar(true);
                if ('=' == chParam) {
                    sbTokenString.append(chParam);
                } else {
                    m_nSourcePosition--;
                }
                break;

            case '=':
                chParam = (char)getChar(true);
                if ('=' ==  chParam) {
                    sbTokenString.append(chParam);
                } else {
                    m_nSourcePosition--;
                }
                break;

            default:
                break;
        }

        String strToken = sbTokenString.toString();
        if (null != m_objCurrentToken) {
            m_objCurrentToken.setTokenString(strToken);
            m_objCurrentToken.setTokenKind(100);
            return m_objCurrentToken;
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // getWordToken
    // 큰따옴표로 둘러싸인 문자열을 파싱한다.
    // Return :
    //     Token - Token과 관련된 구조체, 문자열이 닫히지 않은 경우 널 값
    //------------------------------------------------------------------------------------------------------------------
    private Token getWordToken() {
        StringBuilder sbTokenString = new StringBuilder();
        char chParam = (char)getChar(true);
        boolean bResult = true;

        // 닫는 큰따옴표까지 문자열을 구한다.
        while (true) {
            // An unterminated string returns null, which callers use as a token without checking.
            if (0xffff == chParam) {
                bResult = false;
                break;
            }

            // A backslash is kept together with the character after it, except that "\'" keeps
            // only the quote. An escaped '"' does not end the string.
            if ('\\' == chParam) {
                chParam = (char)getChar(true);
                if ('\'' !=  chParam) {
                    sbTokenString.append("\\");
                }
            } else {
                if ('"' == chParam) {
                    break;
                }
            }

            if (0xffff != chParam) {
                sbTokenString.append(chParam);
                chParam = (char)getChar(true);
            } else {
                bResult = false;
                break;
            }
        }

        String strToken = sbTokenString.toString();
        if (null != m_objCurrentToken && bResult) {
            m_objCurrentToken.setTokenString(strToken);
            m_objCurrentToken.setTokenKind(51);
            return m_objCurrentToken;
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // isAlpha
    // 주어진 문자가 알파벳인지를 판단한다.
    // Parameter :
    //    cChar - 확인하고자 하는 문자
    // Return :
    //     BOOL - 알파벳인 경우 TRUE, 그 외 FALSE
    //------------------------------------------------------------------------------------------------------------------
    private boolean isAlpha(char cChar) {
        // 기본적으로 ASCII 코드 기준으로 판단한다.
        if (('a' <= cChar && 'z' >= cChar) || ('A' <= cChar && 'Z' >= cChar)) {
            return true;
        }

        return false;
    }

    //------------------------------------------------------------------------------------------------------------------
    // isDigit
    // 주어진 문자가 숫자인지를 판단한다.
    // Parameter :
    //     cChar - 확인하고자 하는 문자
    // Return :
    //     BOOL - 숫자인 경우 TRUE, 그 외 FALSE
    //------------------------------------------------------------------------------------------------------------------
    private boolean isDigit(char cChar) {
        // 기본적으로 ASCII 코드 기준으로 판단한다.
        if (('0' <= cChar) && ('9' >= cChar)) {
            return true;
        }

        return false;
    }

}
