/*
 * Groups the integer codes for animation settings into nested classes, one per setting, holding
 * only compile-time constants that are read as AnimationDefine.Group.NAME without any instance.
 * Many groups reserve -1 as Custom or None, a value outside their presets. Values are distinct
 * within each group, but groups reuse the same small numbers (0, 1, 2 appear in many), so a code
 * only has meaning together with its group.
 */
package com.bralador.pqbos.topanimation.define;

public class AnimationDefine {

    /**
     * Every key is negative and distinct from the others. The -1000 block holds play and sound
     * settings, the -9000 block holds TTS settings, and TTSVOLUME is -900, outside both blocks.
     * Declaration order is not value order: TTSENGINE (-9001) is declared last in its block.
     */
    public class GlobarVarKey {

        public static final int PLAYSPEED = -1000;
        public static final int BEGINTIME = -1001;
        public static final int PLAYCOUNT = -1002;
        public static final int REVERSE = -1003;
        public static final int SOUNDVOLUME = -1004;
        public static final int TTSBEGINTIME = -1005;
        public static final int SOUNDBEGIMTIME = -1006;
        public static final int SOUNDSPEED = -1007;
        public static final int SOUNDPLAYCOUNT = -1008;
        public static final int TTSPITVH = -9000;
        public static final int TTSVOICE = -9002;
        public static final int TTSSPEED = -9003;
        public static final int TTSPLAYCOUNT = -9004;
        public static final int TTSENGINE = -9001;
        public static final int TTSVOLUME = -900;

    }

    /**
     * Preset levels step by 5 from VeryLow -10 to VeryHigh 10 around Middle 0; Custom is 1, a
     * value no preset uses.
     */
    public class TTSSpeech {
        public static final int Custom = 1;
        public static final int VeryLow = -10;
        public static final int Low = -5;
        public static final int Middle = 0;
        public static final int High = 5;
        public static final int VeryHigh = 10;
    }

    /**
     * 0 means no page move and 1 a move to a set page, while the relative moves use the negative
     * codes -1 and -2.
     */
    public class MovePageType {
        public static final int None = 0;
        public static final int MovePage = 1;
        public static final int MoveNextPage = -1;
        public static final int MovePrevPage = -2;
    }

    /**
     * Three positions numbered 0 to 2 in the order Start, Middle, End.
     */
    public class CustomPointUnitType {
        public static final int Start = 0;
        public static final int Middle = 1;
        public static final int End = 2;
    }


    public class FlipDirection {
        public static final int FLIP_Y = 0;
        public static final int FLIP_X = 1;

    }


    /**
     * Clockwise from the right: 0 right, 1 bottom, 2 left, 3 top. These codes differ from
     * Apply_Direction, where 0 is bottom and 2 is right, so values from the two groups cannot be
     * swapped.
     */
    public class SpreadDirection {
        public static final int FromToRIGHT = 0;
        public static final int FromToBOTTOM = 1;
        public static final int FromToLEFT = 2;
        public static final int FromToTop = 3;
    }

    /**
     * Sorted by value the presets run VerySmall 25, Small 50, None 100, Big 200, VeryBig 400;
     * Custom -1 is the only value below them.
     */
    public class PathPerception {
        public static final int VerySmall = 25;
        public static final int Small = 50;
        public static final int Big = 200;
        public static final int None = 100;

        public static final int VeryBig = 400;
        public static final int Custom = -1;


    }


    /**
     * Names run opposite to value: High is the smallest value (5) and Low the largest (30), with
     * MiddleHigh 10, Middle 15 and MiddleLow 20 between.
     */
    public class Render_CustomPathQuality {
        public static final int Custom = -1;
        public static final int High = 5;
        public static final int Low = 30;
        public static final int Middle = 15;
        public static final int MiddleLow = 20;
        public static final int MiddleHigh = 10;
    }

    /**
     * The sign gives direction: Up presets are positive and Down presets negative, each with
     * magnitudes 50 and 100; Custom -1 matches no preset.
     */
    public class Apply_WaveHeight {
        public static final int Custom = -1;
        public static final int WaveUp50 = 50;
        public static final int WaveUp100 = 100;
        public static final int WaveDown50 = -50;
        public static final int WaveDown100 = -100;
    }

    /**
     * Custom is -1 rather than 0 because 0 is the Angle0 preset; 0 and 360 are kept as separate
     * presets.
     */
    public class Apply_RotateAngle {
        public static final int Custom = -1;
        public static final int Angle0 = 0;
        public static final int Angle90 = 90;
        public static final int Angle180 = 180;
        public static final int Angle270 = 270;
        public static final int Angle360 = 360;
    }

    public class Apply_RotateDirection {
        public static final int Clockwise = 0;
        public static final int CounterClickwise = 1;
    }

    /**
     * 0 means Forever, not zero plays, which is why Custom takes -1.
     */
    public class Am_PlayCount {
        public static final int Custom = -1;
        public static final int Forever = 0;
        public static final int One = 1;
        public static final int Two = 2;
        public static final int Three = 3;
        public static final int Five = 5;
        public static final int Ten = 10;
    }

    /**
     * Only special positions are listed, and all of them are negative: Custom -1, FromToOut -2,
     * FromToMiddle -3.
     */
    public class Apply_Position {
        public static final int Custom = -1;
        public static final int FromToOut = -2;
        public static final int FromToMiddle = -3;
    }


    /**
     * Codes 0 to 3 are the four sides and 4 to 7 the four corners.
     */
    public class Apply_Direction {
        public static final int FromToBottom = 0;
        public static final int FromToLeft = 1;
        public static final int FromToRight = 2;
        public static final int FromToTop = 3;
        public static final int FromToBottomLeft = 4;
        public static final int FromToBottomRight = 5;
        public static final int FromToTopLeft = 6;
        public static final int FromToTopRight = 7;
    }

    public class Apply_SizeDirection {
        public static final int Horizontal = 0;
        public static final int Vertical = 1;
        public static final int Both = 2;
    }


    /**
     * Same numbers as PathPerception, except Big is 150 here rather than 200 and the 100 value is
     * named Normal.
     */
    public class Apply_Size {
        public static final int VerySmall = 25;
        public static final int Small = 50;
        public static final int Normal = 100;
        public static final int Big = 150;
        public static final int VeryBig = 400;
        public static final int Custom = -1;
    }

    /**
     * Values grow from VeryFast 500 to VerySlow 5000, so a larger value means a slower preset;
     * Custom is -1.
     */
    public class Am_Speed {
        public static final int VeryFast = 500;
        public static final int Fast = 1000;
        public static final int Normal = 2000;
        public static final int Slow = 3000;
        public static final int VerySlow = 5000;
        public static final int Custom = -1;
    }

    /**
     * Codes run from None -1 to FormDoubleClick 9 with no gaps, but declaration order differs from
     * value order: AfterTriggerAnimation is 1 and WithTriggerAnimation is 2.
     */
    public class Am_TriggerType {

        /**
         * 사용하지 않음.
         */
        public static final int None = -1;

        /**
         * Atom클릭시
         */
        public static final int ClickAtom = 0;

        /**
         * 이전, 이후 애니메이션과 같이
         */
        public static final int WithTriggerAnimation = 2;

        /**
         * 이전 애니메이션 다음에
         */
        public static final int AfterTriggerAnimation = 1;

        /**
         * Atom이 기본속성의 트리거 인 경우
         */
        public static final int ClickTriggerAtom = 3;

        /**
         * 구분 트리거 (예, 출제자용, 조건용)
         */
        public static final int Detail = 4;

        /**
         * 더블클릭
         */
        public static final int DoubleClickAtom = 5;

        /**
         * 롱클릭
         */
        public static final int LognClickAtom = 6;

        /**
         * 최초 1번 로딩 이벤트.
         */
        public static final int FormLoad = 7;


        /**
         * 폼 클릭
         */
        public static final int FormClick = 8;


        /**
         * 폼 더블클릭
         */
        public static final int FormDoubleClick = 9;

    }

    /**
     * Codes 0 to 3 are consecutive, 4 is unused, Excute is 5 and Sound is 100.
     */
    public class Am_MajorType {

        /**
         * 사용하지 않음.
         */
        public static final int None = -1;

        public static final int Appearance = 0;

        public static final int Emphasis = 1;

        public static final int Disappearance = 2;

        public static final int Path = 3;

        /**
         * 실행 애니메이션
         */
        public static final int Excute = 5;


        /**
         * 사운드 애니메이션
         */
        public static final int Sound = 100;

    }

    /**
     * Effects run 0 to 16 with no gaps, the two path motions use 101 and 102 (StraightPath 101 is
     * declared after CustomPath 102), and the two sound kinds use 1000 and 1001.
     */
    public class Am_SubType {

        /**
         * 사용하지 않음.
         */
        public static final int None = -1;

        /**
         * 다이아몬드
         */
        public static final int Diamond = 0;


        /**
         * 깜빡임
         */
        public static final int Flicker = 1;


        /**
         * 날아오기
         */
        public static final int Fly = 2;


        /**
         * 직사각형
         */
        public static final int Rectangle = 3;


        /**
         * 크기 변경
         */
        public static final int Size = 4;


        /**
         * 각도변경
         */
        public static final int Rotate = 5;


        /**
         * 글자 웨이브
         */
        public static final int TextWave = 6;


        /**
         * 글자 회전
         */
        public static final int TextRotate = 7;


        /**
         * 글자 타이핑
         */
        public static final int TextTyping = 8;


        /**
         * 펼쳐오기
         */
        public static final int Spread = 9;


        /**
         * 빙글빙글
         */
        public static final int Flip = 10;


        /**
         * 사라지기
         */
        public static final int FadeOut = 11;


        /**
         * 나타나기
         */
        public static final int FadeIn = 12;


        /**
         * 떨림
         */
        public static final int Shake = 13;


        /**
         * 상승하기
         */
        public static final int Uprise = 14;


        /**
         * 메트로놈
         */
        public static final int Metronome = 15;


        /**
         * 지정된 실행여부
         */
        public static final int AtomExcute = 16;


        /**
         * 자유곡선 모션
         */
        public static final int CustomPath = 102;


        /**
         * 직선 모션
         */
        public static final int StraightPath = 101;

        public static final int Sound = 1000;

        public static final int SoundTTS = 1001;

    }

}
