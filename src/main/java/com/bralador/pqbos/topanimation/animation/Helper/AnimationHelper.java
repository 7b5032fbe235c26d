/*
 * Maps an animation's major and minor type numbers to an array of display names, held in one
 * static HashMap that the private constructor fills the first time getInstance runs. Callers go
 * through getInstance, then GetAnimationString with the two numbers, which are joined as
 * "major$minor" to form the key. The arrays differ in length: most hold two names, some only one.
 */
package com.bralador.pqbos.topanimation.animation.Helper;

import java.util.HashMap;

public class AnimationHelper 
{
	static AnimationHelper animationHelper = null;    
    /**
     * Static but filled only by the constructor, so it stays empty until getInstance has been
     * called once.
     */
    static HashMap<String,String[] > dicAnimationString = new HashMap<String,String[] >();
    
    /**
     * Synchronized so two threads cannot both see null and each build an instance.
     */
    public static synchronized AnimationHelper getInstance()
    {
       if(animationHelper == null)
       {
    	   animationHelper = new AnimationHelper();           
       }
 
       return animationHelper;
    }
    
    private AnimationHelper()
    {
    	InitializeDictionary();
    }
    
    private void InitializeDictionary()
    {
       dicAnimationString.put("0$11" , new String[] { "보이기", "表示", "見え"});
        dicAnimationString.put("0$2" , new String[] { "날아오기", "飛んで来る"});        
        dicAnimationString.put("0$3" , new String[] { "사각형", "四角形"});        
        dicAnimationString.put("0$9" , new String[] { "펼치기", "展開"});

        dicAnimationString.put("1$1", new String[] { "깜박이기", "点滅"});
        dicAnimationString.put("1$4", new String[] { "크게/작게", "大きく/小さく"});
        dicAnimationString.put("1$5", new String[] { "회전하기", "回転"});
        dicAnimationString.put("1$6", new String[] { "텍스트 물결", "テキスト波"});
        dicAnimationString.put("1$8", new String[] { "타자기", "タイプライター"});
        dicAnimationString.put("1$10", new String[] { "반전하기", "反転する"});
        dicAnimationString.put("1$15", new String[] { "시계추" });

        dicAnimationString.put("2$2", new String[] { "날아가기", "飛ぶ" });
        dicAnimationString.put("2$3", new String[] { "사각형", "四角形" });
        dicAnimationString.put("2$9", new String[] { "접기", "折りたたむ" });
        dicAnimationString.put("2$12", new String[] { "숨기기", "隠す" });

        dicAnimationString.put("3$101" , new String[] { "직선이동", "直線移動"});
        dicAnimationString.put("3$102" , new String[] { "사용자지정", "ユーザー指定"});

        dicAnimationString.put("4$103" , new String[] { "음성제어", "音声コントロール"});

       dicAnimationString.put("5$16" , new String[] { "아톰실행"});

        dicAnimationString.put("100$1001" , new String[] { "텍스트읽기", "テキストを読む"});
    }
    
    public String[] GetAnimationString(int nMajorType, int nMinorType)		
    {    
		// For example, (0, 11) becomes key "0$11"; any pair not put in InitializeDictionary, such
		// as (1, 2), returns null.
		return dicAnimationString.get(nMajorType + "$" + nMinorType);			
	}
}
