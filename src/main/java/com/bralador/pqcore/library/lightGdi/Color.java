/*
 * Holds one ARGB colour packed into an int, with alpha in the top byte and then red, green and
 * blue. It can be built from a packed int, from separate parts, from hex text or from
 * comma-separated text. The getters unpack parts by shift and mask, and the hex, blend and float
 * methods all build on those getters. Constructors that take parts check them with
 * testColorValueRange, which throws IllegalArgumentException with a message taken from the string
 * resources.
 */
package com.bralador.pqcore.library.lightGdi;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqcore.library.TypeX;

public class Color
{
    private int value = 0;

    public Color(int rgb)
    {
        // Stored as given, so the caller's top byte becomes the alpha; 0x123456 has alpha 0.
        value = rgb;
    }
    
    public Color(String rgb, boolean isRgb)
    {
        try
        {
            // Red is the text before the first comma, with any token_color resource prefix plus
            // "(" removed; "10, 20, 30" splits into "10", "20" and "30". If there is no comma,
            // substring throws and control goes to the fallback branch.
            String strRed = rgb.substring(0,rgb.indexOf(","));
            if(strRed.startsWith(ContextApplication.getInstance().getResources().getString(R.string.token_color) + "("))
            {
                strRed = strRed.substring(strRed.indexOf("(")+1);
            }
            
            String strGreen = rgb.substring(rgb.indexOf(",") + 1, rgb.indexOf(",",rgb.indexOf(",") + 1 ) );
            if(strGreen.startsWith(" "))
            {
	            strGreen = strGreen.substring(1);
            }
            
            String strBlue = rgb.substring(rgb.lastIndexOf(",") + 1);
            if(strBlue.startsWith(" "))
            {
            	strBlue = strBlue.substring(1);
            }
            
            if(strBlue.endsWith(")"))
            {
	            strBlue = strBlue.substring(0,strBlue.indexOf(")"));
            }
            
            int r = TypeX.toInt(strRed);
            int g = TypeX.toInt(strGreen);
            int b = TypeX.toInt(strBlue);

            value = ((0xFF & r) << 16) | (((0xFF & g) << 8) | (((0xFF & b) << 0) | (0xFF << 24)));
            // This runs after value is set, so a part such as 300 throws inside the try and ends
            // in the fallback branch instead of reaching the caller.
            testColorValueRange(r,g,b,255);
        }
        catch (Exception e)
        {
            // Any failure lands here, including a null rgb. Alpha is 0 only for null or empty text
            // and 255 otherwise.
            int a = 255;
            if(null == rgb || rgb.equals(""))
                a = 0;
            int r = TypeX.toInt(0L);
            int g = TypeX.toInt(0L);
            int b = TypeX.toInt(0L);
    
            value = (r << 16) | (g << 8) | b;
            value = value | ((a << 24));
            testColorValueRange(r,g,b,a);
        }
    }
    
    public Color(String str)
    {
        int iIndex = str.indexOf("#");
        if(-1 < iIndex)
        {
            str = str.replace("#","");
        }
        
        // The text is parsed as a long and then cast, so eight hex digits still parse. The OR
        // forces alpha to 0xFF, so "#1A2B3C" gives 0xFF1A2B3C. Text that is not hex throws
        // NumberFormatException.
        int nColor = (int) Long.parseLong(str, 16);
        value = (0xFF << 24) | (nColor);  
    }

    public Color(int r, int g, int b)
    {
        this(r,g,b,255);
    }

    public Color(int r, int g, int b, int a)
    {
    	// Each part is masked to 8 bits, but any part outside 0–255 then throws, so a clipped
    	// colour is never returned.
    	value = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF) ;
    	testColorValueRange(r,g,b,a);
    }
    
    public String toHexString()
    {
    	String strColor = "#";
    	String strRed = Integer.toHexString(getRed());
    	String strGreen = Integer.toHexString(getGreen());
    	String strBlue = Integer.toHexString(getBlue());
    		
        
	    // Values below 16 give a single hex digit, so a zero is added in front: red 10 becomes
	    // "0a". Alpha is left out.
	    if(1 == strRed.length())
	    {
	    	strColor += "0";
	    }
	    strColor += strRed;
	    	
	    if(1 == strGreen.length())
	    {
	    	strColor += "0";
	    }
	    strColor += strGreen;
	    	
	    if(1 == strBlue.length())
	    {
	    	strColor += "0";
	    }
	    strColor += strBlue;
    		
    	return strColor;
    }
    
    public String toColorName()
    {
    	return toHexString();
    }

    public int getRGB()
    {
       return this.value;
    }
    
    public int getAlpha() 
    {
        // The mask removes the sign bits that the shift copies in, so an opaque colour gives 255
        // rather than -1.
        return (this.value >> 24) & 0xFF;
    }
      
    public int getRed() 
    {
        return ( this.value >> 16 ) & 0xFF;  
    }

    public int getGreen() 
    {
        return ( this.value >> 8 ) & 0xFF;
    }

    public int getBlue() 
    {
        return ( this.value >> 0 ) & 0xFF;
    }
    
    /**
     * 비율에 따라 더해준다.
     * @param fAlpha는 0 ~ 1 사이값
     */
    public Color getAlphaColor(double fAlpha)
    {    	
        // Each part moves toward 255 by fAlpha of its distance, so red 100 at 0.5 gives 100 +
        // (int)(155 × 0.5) = 177. g holds the blended blue and cg the green, so the final call
        // passes them in red, green, blue order. The result is always opaque.
        int red = getRed();
        int blue = getBlue();
        int green = getGreen();
        
        int r = red + (int) ((255 - red) * fAlpha);
        int g = blue + (int) ((255 - blue) * fAlpha);
        int cg = green + (int) ((255 - green) * fAlpha);
        
        if(r > 255)
        {
        	r = 255;
        }
        
        if(g > 255)
        {
        	g = 255;
        }
        
        if(cg > 255)
        {
        	cg = 255;
        }
        
        if(r < 0)
        {
        	r = 0;
        }
        
        if(g < 0)
        {
        	g = 0;
        }
        
        if(cg < 0)
        {
        	cg = 0;
        }
                
        return new Color(r,cg,g);
    }
    
    private static void testColorValueRange(int r, int g, int b, int a)
    {
        // Every bad part is named, in the order Alpha, Red, Green, Blue.
        boolean rangeError = false;
        String badComponentString = "";
        
        if ( a < 0 || a > 255)
        {
            rangeError = true;
            badComponentString = badComponentString + " Alpha";
         }
            if ( r < 0 || r > 255)
        {
            rangeError = true;
            badComponentString = badComponentString + " Red";
        }
        if ( g < 0 || g > 255)
        {
            rangeError = true;
            badComponentString = badComponentString + " Green";
        }
        if ( b < 0 || b > 255)
        {
            rangeError = true;
            badComponentString = badComponentString + " Blue";
        }
        if ( rangeError == true )
        {
    		String strMessage = ContextApplication.getInstance().getResources().getString(R.string.msg_color_1);
    		
            throw new IllegalArgumentException(strMessage + badComponentString);
        }
    }
     
    public float getfRed()
    {
    	// Scales the part to 0–1; 128 gives about 0.502.
    	return  ((float)getRed())/((float)255);
    }
    
    public float getfGreen()
    {
    	return ((float)getGreen())/((float)255);
    }
    
    public float getfBlue()
    {
    	return ((float)getBlue())/((float)255);
    }
}
