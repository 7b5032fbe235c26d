/*
 * Static display, scaling, font, text-layout and drawable helpers shared by the view and drawing
 * code. initMetrics reads the display metrics once per activity into static fields (density, MDPI
 * flag, size-match flags) and can load custom typefaces into s_hmFont. Later calls read that
 * shared state: the MDPI flag for 2/3 pixel reduction, s_fScale/s_fScaleY and s_ptBaseOffset for
 * coordinate scaling, and s_hmFont for typeface lookup. Until initMetrics runs, the defaults
 * apply: density 1, MDPI off, no custom fonts. The scaled drawTextRect overload reads x/y
 * positions that an earlier Square-taking drawTextRect stored, so those calls must come in that
 * order.
 */
package com.bralador.pqbos.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.define.ApplicationInfo;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class GraphicLib
{
	/**
	 * Maps a font file name, up to its first dot, to its Typeface. It stays null until initMetrics
	 * finds the font folder, and null means every text helper falls back to sans-serif.
	 */
	private static HashMap<String, Typeface> s_hmFont;
	public static Context mapModelcontext;
	
	public static float s_fInch;
	/**
	 * Set from DisplayMetrics.density in initMetrics; getPointTwips multiplies by it, so twip
	 * conversions assume 1.0 until initMetrics has run.
	 */
	public static float s_fdensity       = 1.0f;
	public static float s_fdensityDpi       = 1.0f;
	public static float s_fParentsScale  = 1.0f;
	public static float s_fParentsScaleY  = 1.0f;
	/**
	 * Horizontal scale used by every getScale* helper and by all font-size formulas below.
	 * Assigned outside this class.
	 */
	public static float s_fScale         = 1.0f;
	/**
	 * Vertical scale, read here only by getScaleRect(Rectangle) for top and bottom; the other
	 * scale helpers use s_fScale on both axes.
	 */
	public static float s_fScaleY         = 1.0f;
	public static float s_fScaleEditable = 3.0f;
	public static float s_fScaleOld = 1.0f;
	public static float s_fScaleStartY = 1.0f;
	public static int s_nEditableHeight = 10;
	public static int s_nSmartInputHeight = 400;
	
	/**
	 * resetValue zeroes this along with s_ptBaseOffset.
	 */
	public static Point  s_ptTranslate   = new Point(0, 0);
	/**
	 * Added to the result of getScaleRect and getScaleRectCell unless s_bTabViewStatus is true.
	 */
	public static Point  s_ptBaseOffset  = new Point(0, 0);
	public static Point  s_ptTouchOffset = new Point(0, 0);
	public static Point  s_ptFrameOffset = new Point(0, 0);
	public static Point  s_ptFrameSize = new Point(0, 0);
	/**
	 * When true, the scale helpers return unshifted rectangles and skip the s_ptBaseOffset shift.
	 */
	public static boolean s_bTabViewStatus = false;
	
	/**
	 * True only when densityDpi equals DENSITY_MEDIUM. It makes setPadding and the getMetric*
	 * helpers shrink values to 2/3.
	 */
	public static boolean s_bIsMDPI = false;
	
	/**
	 * Screen-size match flags. initMetrics only ever sets them to true, so a second call with
	 * other metrics does not clear a flag set earlier.
	 */
	public static boolean s_bGalTab     = false;
	public static boolean s_bGalTab7    = false;
	public static boolean s_bGalTab2014 = false;
	public static boolean s_bGalLte     = false;
	public static boolean s_bGalFHD     = false;
	public static boolean s_bGalNote     = false;
	public static boolean s_bLgG3        = false;
	
	public static boolean s_bHorzOrientation = false;
	public static int  s_nWidth   = 480;
	public static int  s_nDeviceWidth = 0;
	public static int  s_nDeviceHeight = 0;
	
	/**
	 * Plain values stored through the setTad* setters; none of the shown methods reads them.
	 */
	public static int s_nTadWidth = 480 ;
	public static int s_nTadHeight = 72 ;
	public static int s_nTadTop = 0;
	public static int s_nTadLeft = 0;
	public static boolean s_bisBar = false;
	/**
	 * Created lazily by getHandlerThreadHandler, which starts one background HandlerThread the
	 * first time it is asked.
	 */
	private static Handler mHandler = null;
	
	public static int s_nImageCheckHeight = 0;
	
	/**
	 * Must run with a live Activity before the other helpers that depend on density, MDPI or
	 * fonts. Each call overwrites the density and size fields. Fonts are loaded only for a
	 * MapModelActivity, and only while s_hmFont is still null.
	 */
	public static void initMetrics(Activity objActivity)
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();

		objActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		s_fdensity = displayMetrics.density;
		s_fdensityDpi = displayMetrics.densityDpi;
		
		int nWidth = displayMetrics.widthPixels;
		int nHeight = displayMetrics.heightPixels;
		
		s_nDeviceWidth  = displayMetrics.widthPixels;
		s_nDeviceHeight = displayMetrics.heightPixels;
		
		// Physical width and height in inches. For example, 1080x1920 px at 480 dpi on both axes
		// gives 2.25 and 4.0, and the diagonal s_fInch is then sqrt(5.0625+16), about 4.59.
		float fWidth = nWidth/displayMetrics.xdpi;
		float fHeight = nHeight/displayMetrics.ydpi;
		
		s_fInch = (float) Math.sqrt(  (Math.pow(fWidth, 2)+ Math.pow(fHeight, 2) )  );    
		
		s_nWidth = displayMetrics.widthPixels;
		// 기기 판별은 짧은 쪽 길이를 기준으로 함
		if(nWidth >= nHeight)
		{
			// nHeight is left unchanged, so in landscape both values hold the short side. For
			// example, 1920x1080 becomes nWidth=1080 and nHeight=1080.
			nWidth = nHeight;
		}
		
		// Only the exact medium bucket counts; any other density, including low, clears the flag.
		if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
		{
            s_bIsMDPI = true;		
		}
        else
        {
            s_bIsMDPI = false;
        }

		Log.i("Display Info",  "ddpi:" + displayMetrics.densityDpi + " den:" + displayMetrics.density + 
				               " w:" + displayMetrics.widthPixels + " h:" + displayMetrics.heightPixels + 
				               " xd:" + displayMetrics.xdpi + " yd:" + displayMetrics.ydpi
				              );
		
		// Each match compares the exact float density with the short side in pixels. For example,
		// density 1.5 with a 600 px short side sets s_bGalTab7.
		if( (displayMetrics.density == 1.5) && (nWidth == 600) )
		{
			s_bGalTab7 = true;
		}

		if (  ( (displayMetrics.density == 1.0) && (nWidth == 752) ) || 
		      ( (displayMetrics.density == 1.0) && (nWidth == 800) ) )
		{
			s_bGalTab = true;	
		}
		
		if ( ( (displayMetrics.density == 2.0) && (nWidth == 720) ) || 
		     ( (displayMetrics.density == 1.0) && (nWidth == 480) ) )
		{
			s_bGalLte = true;	
		}
		
		// This test also uses nHeight, which keeps the long side only in portrait. In landscape
		// nHeight equals nWidth, so this flag is set only when the height is the longer side.
		if ( ( nWidth == 1080 &&  nHeight == 1800) ||  ( nWidth == 1080 &&  nHeight == 1920) )
		{
			s_bGalFHD = true;
		}
		
		if((displayMetrics.density == 2.0) && (nWidth == 800))
		{
			s_bGalNote = true;
		}
		
		if ( (nWidth >= 1400) )
		{
			s_bLgG3 = true;
		}
		
		//GalaxyTab S 2014
		if ( nWidth == 1600 && (displayMetrics.density == 2.0))
		{
			s_bGalTab2014 = true;	
		}

		// 지도 모델인 경우에만 폰트 로딩
		if (objActivity instanceof MapModelActivity)
		{
			// If the folder does not exist, s_hmFont stays null and the next initMetrics call
			// tries again. Once the map exists, even an empty one, loading never repeats.
			if (s_hmFont == null)
			{
				String strFontPath = FileLib.getRealFilepath("@Path:\\__Fonts", ApplicationInfo.getProjectName());
				
				File objFontFolder = new File(strFontPath);
				if (objFontFolder.exists() == true)
				{
					// The map is created before the isDirectory check, so a path that exists but
					// is a plain file leaves an empty map. Lookups then miss and fall back to
					// sans-serif.
					s_hmFont = new HashMap<String, Typeface>();

					if (objFontFolder.isDirectory() == true)
					{
						String[] fontList = objFontFolder.list();

						for (String strFontName : fontList)
						{
							if (strFontName != null)
							{
								String[] astrValue = strFontName.split("\\.");

								// The key is the text before the first dot, so "Title.ttf" is
								// stored as "Title". Two files sharing that stem, such as
								// "Title.ttf" and "Title.otf", overwrite each other in listing
								// order.
								String strKey = astrValue[0];

								File objFont = new File(strFontPath, strFontName);

								if (objFont.exists() == true)
								{
									// Typeface.createFromFile is run once per file here, so text
									// drawing later only does a map lookup.
									s_hmFont.put(strKey, Typeface.createFromFile(objFont.getPath()));
								}
							}
						}
					}
				}
			}
		}
	}
	
	public static void setImageCheckHeight(int height)
	{
		s_nImageCheckHeight = height;
	}
	
	public static int getImageCheckHeight()
	{
		return s_nImageCheckHeight;
	}
	
	/**
	 * On MDPI, each positive value becomes (v*2)/3 with integer division, so 10 gives 6 and 1
	 * gives 0, while zero or negative values become 0. On other densities all four values pass
	 * through unchanged, negatives included.
	 */
	public static void setPadding(View objView, int  nLeft, int  nTop, int  nRight, int  nBottom)
	{
		int nLeftPadding  = 0;
		int nTopPadding  = 0;
		int nRightPadding  = 0;
		int nBottomPadding  = 0;
		
		if( s_bIsMDPI )
		{
		    if(nLeft > 0)
		    {
		        nLeftPadding = (nLeft*2) / 3;
		    }
		    
		    if(nTop > 0)
		    {
		        nTopPadding = (nTop*2) / 3;
		    }
		    
		    if(nRight > 0)
		    {
		        nRightPadding = (nRight*2) / 3;
		    }
		    
            if(nBottom > 0)
            {
                nBottomPadding = (nBottom*2) / 3;
            }
		    
		}
		else
		{
		    nLeftPadding = nLeft;
		    nTopPadding = nTop;
		    nRightPadding = nRight;
		    nBottomPadding = nBottom;
		}
		
		objView.setPadding(nLeftPadding, nTopPadding, nRightPadding, nBottomPadding);
	}
	
	public static boolean isMDPI()
	{
	    return s_bIsMDPI;
	}
	
	public static boolean isGalTab()
	{
		return s_bGalTab;
	}
	
	public static boolean isGalTab7()
	{
		return s_bGalTab7;
	}
	
	public static boolean isGalLte()
	{
		return s_bGalLte;
	}
	
	public static boolean isGalFHD()
	{
		return s_bGalFHD;
	}
	
	public static boolean isGalNote()
    {
        return s_bGalNote;
    }
	
	public static boolean isLgG3()
	{
		return s_bLgG3;
	}
	
	public static boolean isGalTab2014()
    {
        return s_bGalTab2014;
    }
	
	public static void setTadWidth(int nWidth)
	{
		s_nTadWidth = nWidth;
	}
	
	public static void setTadHeight(int nHeight)
	{
		s_nTadHeight = nHeight;
	}

	public static void setTadTop(int nTop)
	{
		s_nTadTop = nTop;
	}

	public static void setTadLeft(int nLeft)
	{
		s_nTadLeft = nLeft;
	}
	
	/**
	 * Uses the same 2/3 rule as setPadding: on MDPI, 10 gives 6, 2 gives 1, and any non-positive
	 * value gives 0. Otherwise the input is returned as is.
	 */
	public static int getMetricPixel(int nPixel)
    {
	    int nRetPixel = nPixel;
	    
	    if(s_bIsMDPI)
	    {
	        if(nPixel > 0)
	        {
	            nRetPixel = nPixel*2 / 3;
	        }
	        else
	        {
	            nRetPixel = 0;
	        }
	    }
	    
	    return nRetPixel;
    }

    /**
     * On MDPI every field is scaled by 2/3 into a new Rectangle, with Java's truncation toward
     * zero, so -5 gives -3. Negative values are not clamped here, unlike getMetricPixel.
     */
    public static Rectangle getMetricRectangle(Rectangle objRect)
    {
        Rectangle objMetricRect;
        
        if(s_bIsMDPI)
        {
            objMetricRect = new Rectangle( (objRect.getX()*2) / 3, (objRect.getY()*2) / 3, (objRect.getWidth()*2) / 3, (objRect.getHeight()*2) / 3  );     
        }
        else
        {
            // Outside MDPI the caller's own instance is returned, so changing the result also
            // changes the argument.
            objMetricRect = objRect;
        }
        
        return objMetricRect;
    }
	
    /**
     * Same rule as getMetricRectangle applied to the four edges. Off MDPI the argument itself is
     * returned.
     */
    public static Rect getMetricRect(Rect objRect)
    {
        Rect objMetricRect;
        
        if(s_bIsMDPI)
        {
            objMetricRect = new Rect( (objRect.left*2) / 3, (objRect.top*2) / 3, (objRect.right*2) / 3, (objRect.bottom*2) / 3  );     
        }
        else
        {
            objMetricRect = objRect;
        }
        
        return objMetricRect;
    }
	
	/**
	 * Clears only the translate and base offsets; s_ptTouchOffset, s_ptFrameOffset and
	 * s_ptFrameSize keep their values.
	 */
	public static void resetValue()
	{
		GraphicLib.s_ptTranslate.x   = 0;
		GraphicLib.s_ptTranslate.y   = 0;
		GraphicLib.s_ptBaseOffset.x  = 0;
		GraphicLib.s_ptBaseOffset.y  = 0;
	}

	/**
	 * Converts the x/y/width/height form to edges through getRight and getBottom, so the Rect
	 * width matches the Rectangle width.
	 */
	public static Rect getRect(Rectangle rc)
	{
		Rect objRect = new Rect();
		
		objRect.left = rc.getX();
		objRect.top = rc.getY();
		objRect.right = rc.getRight();
		objRect.bottom = rc.getBottom();
		
		return objRect;
	}
	
	/**
	 * Returns a new Rect, so the caller can offset or inset it without changing rc.
	 */
	public static Rect getClone(Rect rc)
	{
		Rect objRect = new Rect();
		
		objRect.left = rc.left;
		objRect.top = rc.top;
		objRect.right = rc.right;
		objRect.bottom = rc.bottom;
		
		return objRect;
	}

	/**
	 * Scales position and size by s_fScale, truncating each value to int. Unlike the Rect
	 * variants, it adds no base offset.
	 */
	public static Rectangle getScaleRectangle(Rectangle rc)
	{
		int nX      = (int) (rc.getX() * GraphicLib.s_fScale);
		int nY      = (int) (rc.getY() * GraphicLib.s_fScale);
		int nWidth  = (int) (rc.getWidth()  * GraphicLib.s_fScale);
		int nHeight = (int) (rc.getHeight() * GraphicLib.s_fScale);
		
		return new Rectangle(nX, nY, nWidth, nHeight);
	}

	public static Rect getScaleRect(Rectangle rc)
	{
		Rect objRect = new Rect();
		
		// x edges use s_fScale and y edges use s_fScaleY. For example, x=10, y=20, right=110,
		// bottom=70 with scales 1.5 and 2.0 gives (15, 40, 165, 140) before the offset.
		objRect.set((int) (rc.getX() * GraphicLib.s_fScale),(int) (rc.getY() * GraphicLib.s_fScaleY),(int) (rc.getRight() * GraphicLib.s_fScale),(int) (rc.getBottom() * GraphicLib.s_fScaleY));
		
		// The base offset is applied after scaling, so it is in screen pixels and is not
		// multiplied by the scale.
		if (!s_bTabViewStatus)
		{
			objRect.offset(s_ptBaseOffset.x, s_ptBaseOffset.y);	
		}

		return objRect;
	}

	/**
	 * Width and Height are in twips and are converted by getPointTwips, while cellX and cellY are
	 * used as given. With density 2 and scale 1, Width 1000 becomes 1000/20*2*0.9 = 90, so cellX
	 * 10 gives right = 100.
	 */
	public static Rect getScaleRectCell(int cellX , int cellY, int Width, int Height)
	{
		Rect objRect = new Rect();
		objRect.set(
				(int)(cellX * GraphicLib.s_fScale), (int)(cellY * GraphicLib.s_fScale),
				(int)((cellX+getPointTwips(Width)) * GraphicLib.s_fScale ), (int)((cellY+getPointTwips(Height)) * GraphicLib.s_fScale )
				);

		if (!s_bTabViewStatus)
		{
			objRect.offset(s_ptBaseOffset.x, s_ptBaseOffset.y);
		}

		return objRect;
	}
	
	/**
	 * Scales all four edges by s_fScale only, then shifts by s_ptBaseOffset unless the tab-view
	 * flag is set.
	 */
	public static Rect getScaleRect(Rect rc)
	{
		Rect objRect = new Rect();
		
		objRect.set((int) (rc.left * GraphicLib.s_fScale),(int) (rc.top * GraphicLib.s_fScale),(int) (rc.right * GraphicLib.s_fScale),(int) (rc.bottom * GraphicLib.s_fScale));
		
		if (!s_bTabViewStatus)
		{
			objRect.offset(s_ptBaseOffset.x, s_ptBaseOffset.y);	
		}

		return objRect;
	}
	
	/**
	 * The output size is rcImage scaled by s_fScale. A width or height that truncates to 0 makes
	 * Bitmap.createBitmap throw IllegalArgumentException.
	 */
	public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, Rectangle rcImage, float fRad) 
	{
		int nWidth     = (int) (rcImage.getWidth()  * GraphicLib.s_fScale);
		int nHeight    = (int) (rcImage.getHeight() * GraphicLib.s_fScale);
		
	    Bitmap  output = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
	    Canvas  canvas = new Canvas(output);

	    final Paint  paint = new Paint();
	    final Rect   rect  = new Rect(0, 0, nWidth, nHeight);
	    final RectF  rectF = new RectF(rect);

	    float mRad = fRad;
	    
	    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
	    // Paints an opaque rounded-rectangle mask first. The bitmap drawn next keeps only the
	    // pixels that fall inside it.
	    canvas.drawRoundRect(rectF, mRad, mRad, paint);

	    final Paint paint2 = new Paint();
	    Bitmap bitmap2 = Bitmap.createScaledBitmap( bitmap, nWidth, nHeight, false);   
	    // SRC_ATOP draws the source only where the destination already has alpha, which clips the
	    // scaled bitmap to the rounded corners.
	    paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
	    canvas.drawBitmap(bitmap2, 0, 0, paint2);

	    return output;
	}
	
	/**
	 * Dash style 1 is dashed, 2 dotted, 3 dash-dot and 4 dash-dot-dot; any other value uses the
	 * {1,0} pattern, which draws a continuous line. A fresh set of effects is built on every call.
	 */
	public static void setPenStyle(Paint paint, ObjectPen objPen)
	{
		DashPathEffect effRealSolid        = new DashPathEffect( new float[]{1, 0}, 1);
		DashPathEffect effDashLine         = new DashPathEffect( new float[]{20, 20}, 0);
		DashPathEffect effDotLine          = new DashPathEffect( new float[]{8, 5}, 1);
		DashPathEffect effDashDotLine      = new DashPathEffect( new float[]{20, 10, 5, 10}, 0);	
		DashPathEffect effDashDotDotLine   = new DashPathEffect( new float[]{20, 10, 5, 10, 5, 10}, 0);
		
		paint.setColor( objPen.getColor().getRGB() );
		paint.setStyle(Paint.Style.STROKE);
		
		switch(objPen.getDashStyle())
		{
		case 1:
			paint.setPathEffect(effDashLine);
			break;
			
		case 2:
			paint.setPathEffect(effDotLine);
			break;
			
		case 3:
			paint.setPathEffect(effDashDotLine);
			break;
			
		case 4:
			paint.setPathEffect(effDashDotDotLine);
			break;
			
		default:
			paint.setPathEffect(effRealSolid);
			break;
		}
		
		// The pen width is applied as given and is not multiplied by s_fScale.
		paint.setStrokeWidth( objPen.getWidth() );
	}

	/**
	 * Only color, fill style and stroke width are set. A dash effect left on the same Paint by
	 * setPenStyle stays attached.
	 */
	public static void setBrushStyle(Paint paint, ObjectBrush objBrush)
	{
		paint.setColor( objBrush.getColor().getRGB() );
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
	}

	/**
	 * Bold is applied only to the sans-serif fallback; a custom typeface from s_hmFont is used as
	 * loaded. Italic is not applied on this Paint path.
	 */
	public static void setFontStyle(Paint paint, ObjectFont objFont)
	{
		DashPathEffect effNullLine = new DashPathEffect( new float[]{0, 0}, 1);
		paint.setPathEffect(effNullLine);

		Font font = objFont.getFont();
		
		int nTypefaceStyle = Typeface.NORMAL;
		
		if (font.isBold() == true)
		{
			nTypefaceStyle |= Typeface.BOLD;
		}
		
		// The lookup needs a non-empty font name and a loaded map. The key must match the file
		// stem exactly, because HashMap is case-sensitive.
		if (font.getName() == null || font.getName().isEmpty() == true || s_hmFont == null)
		{
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, nTypefaceStyle));
		}
		else
		{
			Typeface typeface = s_hmFont.get(font.getName());
			if (typeface != null)
			{
				paint.setTypeface(typeface);
			}
			else
			{
				paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, nTypefaceStyle));
			}
		}

		paint.setUnderlineText(  font.isUnderLine()  );
		paint.setStrikeThruText( font.isStrikeOut() );
		
		paint.setColor( objFont.getColor().getRGB() );
		paint.setStyle(Paint.Style.FILL);

		// The size in pixels is points × 80 × s_fScale / 72. For example, a 9 pt font at scale 1
		// gives 9 × 80/72 = 10 px.
		float fTextSize = ( 80.0f  * s_fScale );
		float fTextSizeXX =  font.getSize() * ( fTextSize * 0.013888889f );		// 1/72: 포인트 값을 픽셀 값으로 환산
		paint.setTextSize(fTextSizeXX);

	}

	/**
	 * Unlike the two-argument form, this always uses sans-serif and never consults s_hmFont. The
	 * result is multiplied by newFontScale, so 9 pt at scale 1 with newFontScale 2 gives 20 px.
	 */
	public static void setFontStyle(Paint paint, ObjectFont objFont, float newFontScale)
	{
		DashPathEffect effNullLine = new DashPathEffect( new float[]{0, 0}, 1);
		paint.setPathEffect(effNullLine);

		Font font = objFont.getFont();
		
		int nTypefaceStyle = Typeface.NORMAL;
		
		if (font.isBold() == true)
		{
			nTypefaceStyle |= Typeface.BOLD;
		}
		
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, nTypefaceStyle));

		paint.setUnderlineText(  font.isUnderLine()  );
		paint.setStrikeThruText( font.isStrikeOut() );
		
		paint.setColor( objFont.getColor().getRGB() );
		paint.setStyle(Paint.Style.FILL);

		float fTextSize   = ( 80.0f  * s_fScale );
		float fTextSizeXX =  font.getSize() * ( fTextSize * 0.013888889f );	// 1/72: 포인트 값을 픽셀 값으로 환산
		
		
		paint.setTextSize( fTextSizeXX*newFontScale );

	}
	
	/**
	 * The color comes from objFont unchanged; the private overload below sets size, style and
	 * typeface.
	 */
	public static void setFontStyle(TextView objView, ObjectFont objFont)
	{
		Font font = objFont.getFont();
		objView.setTextColor(  objFont.getColor().getRGB() );
		setFontStyle(objView, font);
	}
	
	
	/**
	 * When bDisableFont is true, each RGB channel is raised by 20% and capped at 255, so (100,
	 * 220, 0) becomes (120, 255, 0). Pure black stays black because 0 × 1.2 is 0.
	 */
	public static void setFontStyle(TextView objView, ObjectFont objFont, boolean bDisableFont)
	{
		Font font = objFont.getFont();
		
		if(bDisableFont == false)
		{
		    objView.setTextColor(  objFont.getColor().getRGB() );    
		}
		else
		{
		    int nColor = objFont.getColor().getRGB(); 
		    
		    // 비활성 상태는 색을 20% 밝게 표시
		    int nRed = Math.round((Color.red(nColor)) * 1.2f);
		    int nGreen = Math.round((Color.green(nColor)) * 1.2f);
		    int nBlue = Math.round((Color.blue(nColor)) * 1.2f);

            // Color.rgb always produces an opaque color, so any alpha in the font color is dropped
            // for disabled text.
            objView.setTextColor(Color.rgb(Math.min(nRed, 255), Math.min(nGreen, 255), Math.min(nBlue, 255)));
		}
		
		setFontStyle(objView, font);
	}
	
	/**
	 * Applies the size, then bold and italic, underline, and the typeface, reusing the shared
	 * s_hmFont lookup. As on the Paint path, bold and italic only affect the sans-serif fallback.
	 */
	private static void setFontStyle(final TextView objView, Font font)
	{
		float fTextSize   = ( 80.0f  * s_fScale );
		// This factor is 1/84, not 1/72, so TextView text is smaller than Paint text. A 9 pt font
		// at scale 1 gives 9 × 80/84 ≈ 8.57 px here, against 10 px on a Paint.
		float fTextSizeXX =  font.getSize() * ( fTextSize * 0.011904762f );
	    objView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSizeXX);

		int nTypefaceStyle = Typeface.NORMAL;
		
		if (font.isBold() == true)
		{
			nTypefaceStyle |= Typeface.BOLD;
		}
		
		if (font.isItalic() == true)
		{
			nTypefaceStyle |= Typeface.ITALIC;
		}
		
		// The underline flag is only ever added, so a reused TextView keeps its underline after
		// being restyled with a non-underlined font. Strike-out is not applied on this path.
		if (font.isUnderLine() == true)
		{
			objView.setPaintFlags(objView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
		}
		
		if (font.getName() == null || font.getName().isEmpty() == true || s_hmFont == null)
		{
			objView.setTypeface(Typeface.SANS_SERIF, nTypefaceStyle);			
		}
		else
		{
			final Typeface typeface = s_hmFont.get(font.getName());
			if(typeface != null)
			{
				objView.setTypeface(typeface);
			}
			else
			{
				objView.setTypeface(Typeface.SANS_SERIF, nTypefaceStyle);
			}	
		}

	}
	
	/**
	 * Lazily creates one handler bound to a started background thread's looper; later calls return
	 * the same handler.
	 */
	private static Handler getHandlerThreadHandler() {
        if (mHandler == null) {
        	HandlerThread handlerThread = new HandlerThread("fonts");
        	handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        return mHandler;
    }
	
	/**
	 * Uses 96 rather than the 80 used elsewhere, so 9 pt at scale 1 gives 12 px. That value is
	 * larger than the size setFontStyle actually applies.
	 */
	public static float getFontSize(ObjectFont objFont)
	{
		Font font = objFont.getFont();
		
		// The factor is 96 × s_fScale / 72, so the result tracks the current scale.
		float fTextSize   = ( 96.0f  * s_fScale );
		float fSize = font.getSize() * ( fTextSize * 0.013888889f );

		return fSize;
	}
	
	/**
	 * Uses the same points-to-pixels rule as the Paint setFontStyle: 9 gives 10 px at scale 1.
	 */
	public static void setFontSize(TextView objView, int nSize)
	{
		float fTextSize   = ( 80.0f  * s_fScale );
		float fTextSizeXX =  nSize * ( fTextSize * 0.013888889f );
		objView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSizeXX);
	}

	/**
	 * For example, 200 twips at density 2 gives 200/20 × 2 × 0.9 = 18 px.
	 */
	public static float getPointTwips(int lpSrcPoint)
	{		
		// 트윕(1/20 포인트) 값을 화면 밀도 기준 픽셀 값으로 환산
		return ((float)lpSrcPoint / (20.0f) * GraphicLib.s_fdensity * 0.9f);
	}
	
	/**
	 * Builds a code for setContentAlign by scaling a horizontal base of 1, 2 or 4. For example,
	 * H=1 with V=300 gives 4 × 256 = 1024 (right-bottom), and H=0 with V=16 gives 16
	 * (left-centre). Any H other than 0 or 1 with V=20 gives 32, which is centre.
	 */
	public static void setTextContenAlign(TextView textView, int nHAlign, int nVAlign)
	{
        String strManufacturer = Build.MANUFACTURER;
        String strModelName = Build.MODEL;
        strModelName = strManufacturer + " " + strModelName;
        strModelName = strModelName.toLowerCase(Locale.getDefault());

        // The manufacturer and model are lowercased and searched for a fixed substring. On a
        // match, the font padding above and below the text is turned off.
        int nSamSung = strModelName.indexOf("samsung");
        if( nSamSung >=  0 )
        {
        	textView.setIncludeFontPadding(false);
        }
        
		// 가로 정렬: 0=왼쪽(1), 1=오른쪽(4), 그 외=가운데(2)
		int nContentAlign = 2;

		switch (nHAlign)
		{
		case 0:
			nContentAlign = 1;
			break;
		case 1:
			nContentAlign = 4;
			break;
		}

		// 세로 정렬에 따라 가운데(x16), 아래(x256)로 확장
		if ( 16    <= nVAlign && nVAlign < 256)
		{
			nContentAlign *= 16;			
		}
		else if ( 256 <= nVAlign   )
		{
			nContentAlign *= 256;			
		}
		
		
		// Every code this method can produce (1, 2, 4, 16, 32, 64, 256, 512, 1024) has its own
		// case in setContentAlign. A negative nVAlign keeps the base code, which is top alignment.
		GraphicLib.setContentAlign(textView, nContentAlign);
	}

	
	/**
	 * Codes follow a 3×3 grid: 1/2/4 is left/centre/right on top, 16/32/64 is the same across the
	 * vertical centre, and 256/512/1024 along the bottom.
	 */
	public static void setContentAlign(TextView objView, int nAlignStyle)
	{
		switch(nAlignStyle)
		{
		// Any unknown code shares the 32 branch and centres the text both ways.
		default:
		case 32:
			objView.setGravity(Gravity.CENTER);
			break;
			
		case 1:
			objView.setGravity(Gravity.LEFT | Gravity.TOP);
			break;
			
		case 4:
			objView.setGravity(Gravity.RIGHT | Gravity.TOP);
			break;

		case 256:
			objView.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			break;
			
		case 1024:
			objView.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
			break;
			
		case 2:
			objView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			break;
			
		case 512:
			objView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			break;
			
		case 16:
			objView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			break;
			
		case 64:
			objView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			break;
		}
	}

	/**
	 * Here 1 is right and 2 is centre, the reverse of setViewAlign. Unknown values leave the
	 * current gravity as it is.
	 */
	public static void setTextAlign(TextView objView, int nAlign)
	{
		switch (nAlign)
		{
		case 0:
			objView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			break;
			
		case 2:
			objView.setGravity(Gravity.CENTER);
			break;
			
		case 1:
			objView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sets only horizontal gravity, so multi-line text stays at the top. Other values leave
	 * gravity unchanged.
	 */
	public static void setMultiLineTextAlign(TextView objView, int nAlign)
	{
		switch (nAlign)
		{
		case 0:
			objView.setGravity(Gravity.LEFT);
			break;
			
		case 2:
			objView.setGravity(Gravity.CENTER);
			break;
			
		case 1:
			objView.setGravity(Gravity.RIGHT);
			break;
			
		default:
			break;
		}
 	}

	/**
	 * Only alignment 0 forces single-line mode, and no branch turns it back off for a reused view.
	 */
	public static void setViewAlign(TextView objView, int nAlign)
	{
		switch (nAlign)
		{
		case 0:
			objView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			objView.setSingleLine(true);
			break;
			
		case 1:
			objView.setGravity(Gravity.CENTER);
			break;
			
		case 2:
			objView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Mutates rc: it is shifted and its bottom is reset to one line height. Callers who need the
	 * original rectangle must pass a copy.
	 */
	public static void drawMultiLineText(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign)
	{
		// Splits only on CRLF, so text with a bare LF stays on one line here.
		String[]  atString = strText.split("\r\n");
		String    strChar  = atString[0];
		Rect      rcString = new Rect(); 

		// The line height comes from the first line alone. An empty first line gives a zero
		// height, and every line is then drawn at the same y.
		paint.getTextBounds( strChar, 0, strChar.length(), rcString);
		
		// 줄 간격 확보를 위해 위아래로 10% 확장
		rcString.inset( 0, -(int)(rcString.height() * 0.1) );


		// Case 1 centres the block: rc height 100 with 3 lines of 24 px gives an offset of
		// (100-72)/2 = 14. Case 2 moves it to the bottom with an offset of 28. The offset goes
		// negative when the block is taller than rc.
		switch(nVAlign)
		{
		case 0:
		default:
			break;
			
		case 1:
			rc.offset(0, (rc.height() - rcString.height()*(atString.length))/2);
			break;
			
		case 2:
			rc.offset(0, rc.height() - rcString.height()*(atString.length) );
			break;
		}
		// rc becomes a single-line band that the loop moves down by one line height for each line.
		rc.bottom = rc.top + rcString.height();
	 
		// nVAlign is also passed to drawTextRect, which aligns each line inside its own band.
		for(int i = 0; i < (atString.length); i++)
		{
			drawTextRect(paint, canvas, atString[i], rc, nAlignStyle, nVAlign);
			rc.offset(0, rcString.height());
	    }

	}
	
	/**
	 * Wraps the text to rc's width with setMultiLineString instead of splitting only on CRLF, and
	 * mutates rc the same way drawMultiLineText does.
	 */
	public static void drawMultiLineInputText(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign)
	{
		String[] atString = null;
		try
		{
			int width = rc.width();
			
			// For empty text or text made only of line breaks, the wrapped array is empty, because
			// split drops trailing empty strings. Reading index 0 then throws.
			atString = GraphicLib.setMultiLineString(strText, width, paint);
			String    strChar  = atString[0];
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			// The fallback split of empty text yields one empty line, so the layout below still
			// runs once.
			atString = strText.split("\r\n");
		}
		
		Rect      rcString = new Rect();
		
		// The line height comes from a fixed sample glyph, not from the text, so empty or short
		// lines still get the normal height.
		paint.getTextBounds( "\ub0a0", 0, 1, rcString);
		
		// 줄 간격 확보를 위해 위아래로 10% 확장
		rcString.inset( 0, -(int)(rcString.height() * 0.1) );


		switch(nVAlign)
		{
		case 0:
		default:
			break;
			
		case 1:
			rc.offset(0, (rc.height() - rcString.height()*(atString.length))/2);
			break;
			
		case 2:
			rc.offset(0, rc.height() - rcString.height()*(atString.length) );
			break;
		}
		// Same band layout as drawMultiLineText, but with heights taken from the sample glyph.
		rc.bottom = rc.top + rcString.height();
	 
		for(int i = 0; i < (atString.length); i++)
		{
			drawTextRect(paint, canvas, atString[i], rc, nAlignStyle, nVAlign);
			rc.offset(0, rcString.height());
	    }

	}
	
	/**
	 * Lays text out like the four-argument-plus-valign form, but each line is drawn through the
	 * Square overload. The last line drawn decides the stored position.
	 */
	public static void drawMultiLineInputText(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign, Square m_SquareAtom)
	{
		String[] atString = null;
		try
		{
			int width = rc.width();
			
			// Wrapping runs only when the text contains a newline or its measured width exceeds
			// rc's width.
			float scanWidth = paint.measureText(strText);
			if (strText.contains("\n") || width < scanWidth)
			{
				atString = GraphicLib.setMultiLineString(strText, width, paint);
				String    strChar  = atString[0];
			}
			else
			{
				atString = new String[0];
				atString[0] = strText;
			}
			
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			atString = strText.split("\r\n");
		}
		
		Rect      rcString = new Rect();
		
		paint.getTextBounds( "\ub0a0", 0, 1, rcString);
		
		// 줄 간격 확보를 위해 위아래로 10% 확장
		rcString.inset( 0, -(int)(rcString.height() * 0.1) );


		switch(nVAlign)
		{
		case 0:
		default:
			break;
			
		case 1:
			rc.offset(0, (rc.height() - rcString.height()*(atString.length))/2);
			break;
			
		case 2:
			rc.offset(0, rc.height() - rcString.height()*(atString.length) );
			break;
		}
		rc.bottom = rc.top + rcString.height();
	 
		for(int i = 0; i < (atString.length); i++)
		{
			// Each call overwrites the Square's stored first X/Y, so after the loop it holds the
			// last line's baseline position.
			drawTextRect(paint, canvas, atString[i], rc, nAlignStyle, nVAlign, m_SquareAtom);
			rc.offset(0, rcString.height());
	    }

	}
	
	
	/**
	 * Wraps and bands the lines as the other input variants do, then draws each line through the
	 * scaled drawTextRect. That needs a position already stored in m_SquareAtom.
	 */
	public static void drawMultiLineInputText(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign, float fontWidthScale, float fontHeightScale, float accScaleX, float accScaleY, Square m_SquareAtom)
	{
		String[] atString = null;
		try
		{
			int width = rc.width();
			
			atString = GraphicLib.setMultiLineString(strText, width, paint);
			String    strChar  = atString[0];
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			atString = strText.split("\r\n");
		}
		
		Rect      rcString = new Rect();
		
		paint.getTextBounds( "\ub0a0", 0, 1, rcString);
		
		// 줄 간격 확보를 위해 위아래로 10% 확장
		rcString.inset( 0, -(int)(rcString.height() * 0.1) );


		switch(nVAlign)
		{
		case 0:
		default:
			break;
			
		case 1:
			rc.offset(0, (rc.height() - rcString.height()*(atString.length))/2);
			break;
			
		case 2:
			rc.offset(0, rc.height() - rcString.height()*(atString.length) );
			break;
		}
		rc.bottom = rc.top + rcString.height();
	 
		for(int i = 0; i < (atString.length); i++)
		{
			// Each line takes the same stored x or y from m_SquareAtom, depending on which font
			// scale is 1.
			drawTextRect(paint, canvas, atString[i], rc, nAlignStyle, nVAlign , fontWidthScale, fontHeightScale, accScaleX, accScaleY, m_SquareAtom);
			rc.offset(0, rcString.height());
	    }
	}
	
	
	/**
	 * Splits on CRLF, LF or CR, then breaks each piece so that its width plus one character's
	 * width stays within width. Returns one array entry per output line. Blank pieces between
	 * lines are kept, but trailing empty lines are dropped by split.
	 */
	public static String[] setMultiLineString(String str, int width, Paint paint)
	{
		String[] subStrList = str.split("\r\n|\n|\r");
		int rectWidth = width;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < subStrList.length; i++)
		{
			int copyStartCharIndex = 0;
			int END_POS = subStrList[i].length();
			float scanWidth = 0;
			// Sized to the full piece length; when measuring a later sub-range, the unused tail
			// stays 0 and adds nothing to the sum.
			float[] widthsOfTotalStr = new float[END_POS];

			paint.getTextWidths(subStrList[i], 0, END_POS, widthsOfTotalStr);

			for (int k = 0; k < END_POS; k++)
			{
				scanWidth += widthsOfTotalStr[k];
			}

			// A piece that fits is appended whole; only wider pieces go through the shrinking
			// loop.
			if (scanWidth > rectWidth)
			{
				// Greedy breaking: each round shrinks END_POS one character at a time until the
				// range fits. For example, "abcdef" with 10 px per character and width 35 gives
				// "ab", "cd", "ef", because 30 > 35-10 rejects three characters.
				do
				{
					float subStrTotalWidth = 0;
					float[] subStrCharWidth = new float[END_POS];
					paint.getTextWidths(subStrList[i], copyStartCharIndex, END_POS, subStrCharWidth);

					for (int k = 0; k < END_POS; k++)
					{
						subStrTotalWidth += subStrCharWidth[k];
					}

					// subStrCharWidth[0] is the width of the range's first character. Reserving it
					// keeps each line one character narrower than width.
					if (subStrTotalWidth > (rectWidth-subStrCharWidth[0]))
					{
						END_POS--;
					}
					else
					{
						// If even one character does not fit, END_POS drops to copyStartCharIndex
						// and the piece would be empty. The step forward below then takes one
						// character, so the loop always advances.
						if (copyStartCharIndex == END_POS)
						{
							// Holds whenever characters remain in this piece.
							if (END_POS < subStrList[i].length())
							{
								END_POS = END_POS + 1;
							}
						}
						sb.append(subStrList[i].substring(copyStartCharIndex, END_POS));
						sb.append("\n");

						copyStartCharIndex = END_POS; // 복사시작위치 초기화
						END_POS = subStrList[i].length(); // 복사종료위치 초기화
					}
				} while (copyStartCharIndex < subStrList[i].length());
			} else {
				// Fitting pieces, including empty ones, are appended with a line break, so
				// "a\n\nb" yields ["a", "", "b"].
				sb.append(subStrList[i]);
				sb.append("\n");
			}
		}

		// Every line was added with a trailing "\n", and split drops the last empty entry, so no
		// blank line appears at the end.
		String[] strArray = sb.toString().split("\n");
		return strArray;
	}
	

	/**
	 * Like drawMultiLineText, but later lines are moved into the column given by nStartRcleft and
	 * nStartRcWidth. Only the first line uses rc's own horizontal edges.
	 */
	public static void drawMultiLineTextCell(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign
			, int nStartRcleft, int nStartRcWidth)
	{
		// Splits on CRLF only, and takes the line height from the first line's bounds, as
		// drawMultiLineText does.
		String[]  atString = strText.split("\r\n");
		String    strChar  = atString[0];
		Rect      rcString = new Rect(); 

		paint.getTextBounds( strChar, 0, strChar.length(), rcString);
		
		// 줄 간격 확보를 위해 위아래로 30% 확장
		rcString.inset( 0, -(int)(rcString.height() * 0.3) );

		switch(nVAlign)
		{
		case 0:
		default:
			break;
			
		case 1:
			rc.offset(0, (rc.height() - rcString.height()*(atString.length))/2);
			break;
			
		case 2:
			rc.offset(0, rc.height() - rcString.height()*(atString.length) );
			break;
		}
		rc.bottom = rc.top + rcString.height();
	    
		
		for(int i = 0; i < (atString.length); i++)
		{ 
	    	drawTextRect(paint, canvas, atString[i], rc, nAlignStyle, nVAlign);
			
	    	// No offset follows the last line, so rc ends on the band of the final line.
	    	if(i < (atString.length - 1))
	    	{
	    		// Lines advance by 90% of the expanded height: a 20 px glyph expanded by 30% on
	    		// each side is 32, and 32 × 0.9 = 28.8, truncated to 28.
	    		rc.offset(0, (int)(rcString.height() * 0.9));
	    		// Keeps the current top and bottom and only replaces the left and right edges with
	    		// the start column.
	    		rc.set(nStartRcleft, rc.top , nStartRcleft + nStartRcWidth, rc.bottom);
	    	}
	    }
	
	}

	/**
	 * Places one line inside rc. Case 1 centres it, case 2 right-aligns it, leaving 5% of the text
	 * width as a margin. Bounds width 100 in a 200 px rc gives 200 - 105 = 95.
	 */
	public static void drawTextRect(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign)
	{
		Rect rcTextBounds = new Rect();
		paint.getTextBounds( strText, 0, strText.length(), rcTextBounds);
		
		int nOffsetX = 0;
		switch(nAlignStyle)
		{
		case 1:
			nOffsetX = (rc.width()-rcTextBounds.width())/2;
			break;
			
		case 2:
			nOffsetX = rc.width() - (int)(rcTextBounds.width() * 1.05);
			break;
			
		default:
			break;
		}
		
	
		// Case 1 centres the glyph box vertically and case 2 puts it at the bottom. Other values
		// leave it at the top of rc.
		int nOffsetY = 0;
		switch(nVAlign)
		{
		case 1:
			nOffsetY = (rc.height() - rcTextBounds.height())/2;
			break;
			
		case 2:
			nOffsetY = rc.height() - rcTextBounds.height();
			break;
			
		default:
			break;
		}


		// drawText takes a baseline y, and the bounds top is usually negative, meaning the glyph
		// sits above the baseline. Adding -top puts the glyph's top at rc.top+offset. Bounds top
		// -15, height 20, rc height 40 and valign 1 give (40-20)/2 + 15 = 25.
		if (rcTextBounds.top < 0)
		{
			nOffsetY += -rcTextBounds.top;
		}
		
		paint.setAntiAlias(true);
		paint.setAntiAlias(true);
		canvas.drawText(strText, rc.left + nOffsetX, rc.top + nOffsetY, paint);
		
		// Anti-aliasing is always left off on return, whatever it was when the method was called.
		paint.setAntiAlias(false);
	}
	
	
	/**
	 * Same layout as drawTextRect, and it also stores the computed baseline x and y in
	 * m_SquareAtom for the scaled overload to reuse.
	 */
	public static void drawTextRect(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign, Square m_SquareAtom)
	{
		Rect rcTextBounds = new Rect();
		paint.getTextBounds( strText, 0, strText.length(), rcTextBounds);
		
		int nOffsetX = 0;
		switch(nAlignStyle)
		{
		case 1:
			nOffsetX = (rc.width()-rcTextBounds.width())/2;
			break;
			
		case 2:
			nOffsetX = rc.width() - (int)(rcTextBounds.width() * 1.05);
			break;
			
		default:
			break;
		}
		
	
		int nOffsetY = 0;
		switch(nVAlign)
		{
		case 1:
			nOffsetY = (rc.height() - rcTextBounds.height())/2;
			break;
			
		case 2:
			nOffsetY = rc.height() - rcTextBounds.height();
			break;
			
		default:
			break;
		}


		if (rcTextBounds.top < 0)
		{
			nOffsetY += -rcTextBounds.top;
		}
		
		paint.setAntiAlias(true);
		paint.setAntiAlias(true);
		canvas.drawText(strText, rc.left + nOffsetX, rc.top + nOffsetY, paint);
		
		// These stored values are in unscaled canvas units, and the scaled drawTextRect below
		// reads them back.
		m_SquareAtom.setM_firstX(rc.left + nOffsetX);
		m_SquareAtom.setM_firstY(rc.top + nOffsetY);
		paint.setAntiAlias(false);
	}
	
	
	/**
	 * Draws under a canvas scale of accScale × fontScale on each axis. The result depends on
	 * m_SquareAtom already holding a first X/Y from the Square overload.
	 */
	public static void drawTextRect(Paint paint, android.graphics.Canvas canvas, String strText, Rect rc, int nAlignStyle, int nVAlign, float fontScaleX, float fontScaleY, float accScaleX, float accScaleY, Square m_SquareAtom)
	{
		Rect rcTextBounds = new Rect();
		paint.getTextBounds( strText, 0, strText.length(), rcTextBounds);
		
		float scaleX = accScaleX * fontScaleX;
		float scaleY = accScaleY * fontScaleY;
		
		// The alignment offsets are computed with integer division before being stored as float,
		// so odd remainders are truncated.
		float nOffsetX = 0;
		switch(nAlignStyle)
		{
		case 1:
			nOffsetX = (rc.width()-rcTextBounds.width())/2;
			break;
			
		case 2:
			nOffsetX = rc.width() - (int)(rcTextBounds.width() * 1.05);
			break;
			
		default:
			break;
		}
		
	
		float nOffsetY = 0;
		switch(nVAlign)
		{
		case 1:
			nOffsetY = (rc.height() - rcTextBounds.height())/2;
			break;
			
		case 2:
			nOffsetY = rc.height() - rcTextBounds.height();
			break;
			
		default:
			break;
		}

		
		if (rcTextBounds.top < 0)
		{
			nOffsetY += -rcTextBounds.top;
		}
		
		// The canvas is saved before scaling and restored after drawing, so the caller's canvas
		// is left as it was.
		canvas.save();
		canvas.scale(scaleX, scaleY);
		paint.setAntiAlias(true);
		// With no horizontal font scale, x comes from the alignment and y from the stored value.
		// With no vertical font scale, x is the stored value and y comes from the alignment. If
		// both scales differ from 1, nothing is drawn.
		if (fontScaleX == 1)
		{
			canvas.drawText(strText, rc.left + nOffsetX, m_SquareAtom.getM_firstY(), paint);
		}
		else if (fontScaleY ==1)
		{
			canvas.drawText(strText, m_SquareAtom.getM_firstX(), rc.top + nOffsetY, paint);
		}
		canvas.restore();
		paint.setAntiAlias(false);
	}
	
	
	/**
	 * The REPEAT shader tiles from the canvas origin, not from rcImage's corner, so the pattern
	 * lines up across separate calls. A null bitmap draws nothing.
	 */
	public static void drawTileImage(android.graphics.Canvas canvas, Bitmap bitmap, Rect rcImage)
	{
		if(bitmap != null)
		{
			Rect rect = new Rect();
			
			rect.set(rcImage.left, rcImage.top, rcImage.right, rcImage.bottom);
			
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			canvas.drawRect(rect, paint);
		}
	}


	/**
	 * Stretches the whole bitmap into rcImage, so the aspect ratio is not preserved. A null bitmap
	 * is skipped.
	 */
	public static void drawImageRect(Paint paint, android.graphics.Canvas canvas, Bitmap bitmap, Rect rcImage)
	{
		if(bitmap != null)
		{
			Rect rect = new Rect();
			
			rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, rect, rcImage, paint);
		}
	}


	/**
	 * setBounds changes the drawable itself, and the new bounds stay in place after this call.
	 */
	public static void drawImageRect(android.graphics.Canvas canvas, Drawable objDrawable, Rect rcImage)
	{
		if(objDrawable != null)
		{
			objDrawable.setBounds(rcImage);
			objDrawable.draw(canvas);
		}
	}

	/**
	 * Resources.getDrawable throws Resources.NotFoundException for an unknown id before the null
	 * check is reached.
	 */
	public static Drawable getBackgroundResource(View objView, Rect rc, int nSrcID)
	{
		Drawable objReturn = null;
		Drawable objSource = objView.getResources().getDrawable(nSrcID);

		if(objSource != null)
			objReturn = getBackgroundDrawable(objView, rc, objSource);

		return objReturn;
	}

	/**
	 * Returns objSource itself; objView and rc are not read.
	 */
	public static Drawable getBackgroundDrawable(View objView, Rect rc, Drawable objSource)
	{
		Drawable objReturn = objSource;

		return objReturn;
	}

	/**
	 * Loads both resources and builds the two-state selector below.
	 */
	public static void setBackgroundDrawable(View objView, int nResID_1, int nResID_2)
	{
		Drawable  objDrawableOn  = objView.getResources().getDrawable(nResID_1);
		Drawable  objDrawableOff = objView.getResources().getDrawable(nResID_2);

		setBackgroundDrawable(objView, objDrawableOn, objDrawableOff);
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View objView, Drawable objDrawableOn, Drawable objDrawableOff)
	{
		// StateListDrawable uses the first entry whose conditions all match. With these four
		// entries, a focused or pressed view shows objDrawableOn and any other view shows
		// objDrawableOff.
		StateListDrawable selectors = new StateListDrawable();

		selectors.addState(new int[] {android.R.attr.state_focused ,android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {android.R.attr.state_focused ,-android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {-android.R.attr.state_focused ,android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {-android.R.attr.state_focused ,-android.R.attr.state_pressed}, objDrawableOff);

        objView.setBackground(selectors);
	}

	/**
	 * Builds the same two-state selector as setBackgroundDrawable and returns it without attaching
	 * it to objView.
	 */
	public static Drawable getBackgroundDrawable(View objView, int nResID_1, int nResID_2)
	{
		Drawable  objDrawableOn  = objView.getResources().getDrawable(nResID_1);
		Drawable  objDrawableOff = objView.getResources().getDrawable(nResID_2);
		Drawable  objReturn      = null;

		StateListDrawable selectors = new StateListDrawable();

		selectors.addState(new int[] {android.R.attr.state_focused ,android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {android.R.attr.state_focused ,-android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {-android.R.attr.state_focused ,android.R.attr.state_pressed }, objDrawableOn );
		selectors.addState(new int[] {-android.R.attr.state_focused ,-android.R.attr.state_pressed}, objDrawableOff);

		objReturn = selectors;

		return objReturn;
	}
	
	/**
	 * Loads three resources and builds the three-drawable selector below.
	 */
	public static void setBackgroundDrawable(View objView, int nResID_1, int nResID_2, int nResID_3)
	{
		Drawable  objDrawableOn     = objView.getResources().getDrawable(nResID_1);
		Drawable  objDrawableOff    = objView.getResources().getDrawable(nResID_2);
		Drawable  objDrawableEnable = objView.getResources().getDrawable(nResID_3);

		setBackgroundDrawable(objView, objDrawableOn, objDrawableOff, objDrawableEnable);
	}
	
	/**
	 * Loads only the second drawable from resources; the other two are passed in already built.
	 */
	public static void setBackgroundDrawable(View objView, Drawable objDrawableOn, int nResID_2, Drawable objDrawableEnable)
	{
		Drawable  objDrawableOff    = objView.getResources().getDrawable(nResID_2);
		
		setBackgroundDrawable(objView, objDrawableOn, objDrawableOff, objDrawableEnable);
	}
	
	/**
	 * Entries are matched in order. Any focused or pressed view, enabled or not, gets
	 * objDrawableOn.
	 */
	public static void setBackgroundDrawable(View objView, Drawable objDrawableOn, Drawable objDrawableOff, Drawable objDrawableEnable)
	{
		StateListDrawable selectors = new StateListDrawable();

		selectors.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, objDrawableOn);
		
		// A disabled view that is neither focused nor pressed reaches this entry and shows
		// objDrawableEnable.
		selectors.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled }, objDrawableEnable);
		selectors.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_enabled }, objDrawableEnable);
		
		// An enabled view that is neither focused nor pressed shows objDrawableOff.
		selectors.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_enabled }, objDrawableOff);
		selectors.addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled }, objDrawableOff);
		
        objView.setBackground(selectors);
	}
	
	/**
	 * Builds the same three-drawable selector and returns it instead of attaching it.
	 */
	public static Drawable getBackgroundDrawable(View objView, int nResID_1, int nResID_2, int nResID_3)
	{
		Drawable  objDrawableOn     = objView.getResources().getDrawable(nResID_1);
		Drawable  objDrawableOff    = objView.getResources().getDrawable(nResID_2);
		Drawable  objDrawableEnable = objView.getResources().getDrawable(nResID_3);
		Drawable  objReturn         = null;

		StateListDrawable selectors = new StateListDrawable();

		selectors.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, objDrawableOn);
		selectors.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, objDrawableOn);
		
		selectors.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled }, objDrawableEnable);
		selectors.addState(new int[] { -android.R.attr.state_pressed, -android.R.attr.state_enabled }, objDrawableEnable);
		
		selectors.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_enabled }, objDrawableOff);
		selectors.addState(new int[] { -android.R.attr.state_pressed, android.R.attr.state_enabled }, objDrawableOff);

		objReturn = selectors;

		return objReturn;
	}

	/**
	 * Measures with the Paint path of setFontStyle, so the height follows the 80/72 size rule and
	 * any custom typeface. The sample text is fixed, so the result is the glyph box height and not
	 * the full line height.
	 */
	public static int getMeasureHeight(ObjectFont objFont)
	{
		Rect  rect  = new Rect();
		Paint paint = new Paint();
		String strBaseString = "\uac00\ub098\ub2e4";

		setFontStyle(paint, objFont);
		paint.getTextBounds(strBaseString, 0, 3, rect);

		return rect.height();
	}

	/**
	 * objSource must be a BitmapDrawable, or the cast throws ClassCastException. The result is
	 * scaled on both axes: 200x100 at 0.5 becomes 100x50. It is null when the drawable has no
	 * bitmap.
	 */
	public static Drawable getResizeDrawable(Drawable objSource, float fScale)
	{
		Bitmap         bitmapOrg      = ((BitmapDrawable)objSource).getBitmap();
		BitmapDrawable objReturnDrawa = null;

		if(bitmapOrg != null)
		{
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			Matrix matrix = new Matrix();
			// Both axes use the same factor, so the aspect ratio is kept. Filtering is on, passed
			// as true to createBitmap.
			matrix.postScale(fScale, fScale);

			Bitmap resizedBitmap = Bitmap.createBitmap(
					bitmapOrg, 0, 0, width, height, matrix, true);

			objReturnDrawa = new BitmapDrawable(resizedBitmap);
		}

		return objReturnDrawa;
	}

	/**
	 * Returns a copy darkened by a MULTIPLY tint of 215/255 per channel, so a channel of 200
	 * becomes about 168. It returns null when the source has no bitmap.
	 */
	public static BitmapDrawable getTouchDrawable(BitmapDrawable objSource)
	{
		BitmapDrawable  objReturnDrawable = null;
		Bitmap          bitmapOrg         = objSource.getBitmap();

		if(bitmapOrg != null)
		{
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			try
			{
				// The copy has the same pixel size as the source bitmap, and the drawable's bounds
				// are reset to it before drawing.
				Bitmap bitmapBackup = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmapBackup);

				objSource.setBounds(0, 0, width, height);
				// The tint is set on the source drawable itself only while it is drawn here.
				objSource.setColorFilter(
						Color.argb(255, 215, 215, 215),
						PorterDuff.Mode.MULTIPLY
				);
				objSource.draw(canvas);
				objSource.clearColorFilter();

				objReturnDrawable = new BitmapDrawable(bitmapBackup);
			}
			catch (OutOfMemoryError e)
			{
				// On OutOfMemoryError the stack is printed, a collection is requested and the
				// error is logged. The untinted source is then returned instead of null.
				e.printStackTrace();
				System.gc();

				String strSize = width + "x" + height;
				Resources objRes = ContextApplication.getInstance().getResources();

				Log.e(GraphicLib.class.getSimpleName(), objRes.getString(R.string.msg_graphiclib_1)
						+ "\n Reason : " + strSize);
				return objSource;
			}
		}

		return objReturnDrawable;
	}

	/**
	 * Does not read the real status bar. It returns 26 dp converted with the display density, so
	 * density 3.0 gives 78, and it returns 0 when there is no default display.
	 */
	public static int getStatusBarHeight(Activity objActivity)
	{
		Window window = objActivity.getWindow();
		WindowManager windowManager = window.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int result = 0;

		if(display != null)
		{
			final DisplayMetrics metrics = new DisplayMetrics();
			final float scale = 26.0f;
			display.getMetrics(metrics);
			result = (int) (metrics.density * scale);
		}

		return result;
	}




	public static NinePatchDrawable getNinePatchDrawable(Bitmap src_bitmap)
	{
		NinePatchDrawable nine_patchned = null;
		byte[]            chunk;

		// 가장자리 1픽셀 테두리를 잘라낸 비트맵
		Bitmap buffer = Bitmap.createBitmap(src_bitmap, 1, 1, src_bitmap.getWidth()- 2, src_bitmap.getHeight()-2);
		// Only bitmaps whose cropped height is at least 20 px are processed; smaller ones return
		// null.
		int chunkX = 20;

		if (chunkX <= buffer.getHeight()) 
		{
			// The colour of the source's left edge pixel at row 20 selects which of the two fixed
			// chunk layouts is used.
			if (src_bitmap.getPixel(0, chunkX) == Color.BLACK) 
			{
				chunk = new byte[] {
						1, 2, 2, 9, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 9, 0, 0, 0, 9, 0, 0, 0, 11, 0, 0, 0, 0, 0,
						0, 0, 9, 0, 0, 0, 31, 0, 0, 0, 19, 0, 0, 0, 20, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1,
						0, 0, 0, 22, -105, 127, -1, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0
				};

				// 채움 영역 색상을 원본 픽셀 색(BGR 순서)으로 설정
				int colorBase = buffer.getPixel(20, 20);
				chunk[64] = (byte) Color.blue(colorBase);
				chunk[65] = (byte) Color.green(colorBase);
				chunk[66] = (byte) Color.red(colorBase);
			}
			else
			{
				chunk = new byte[] {
						1, 2, 4, 15, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 9, 0, 0, 0, 9, 0, 0, 0, 11, 0, 0, 0, 0, 0,
						0, 0, 9, 0, 0, 0, 31, 0, 0, 0, 12, 0, 0, 0, 13, 0, 0, 0, 27, 0, 0, 0, 28, 0, 0, 0, 1, 0, 0, 0,
						1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 89, -72, -6, -1, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0,
						0, 0, 1, 0, 0, 0, 0, 116, -26, -1, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0
				};

				// 위/아래 채움 영역 색상을 원본 픽셀 색(BGR 순서)으로 설정
				int colorTop = buffer.getPixel(20, 10);
				chunk[72] = (byte) Color.blue(colorTop);
				chunk[73] = (byte) Color.green(colorTop);
				chunk[74] = (byte) Color.red(colorTop);

				int colorBottom = buffer.getPixel(20, 28);
				chunk[96] = (byte) Color.blue(colorBottom);
				chunk[97] = (byte) Color.green(colorBottom);
				chunk[98] = (byte) Color.red(colorBottom);
			}

			// The chunk is checked by the platform first; if it is not accepted, or the
			// constructor throws, null is returned.
			if (NinePatch.isNinePatchChunk(chunk)) 
			{
				try
				{
					// The cropped bitmap is used without the one-pixel border, and the padding
					// Rect is empty.
					nine_patchned = new NinePatchDrawable(					 
							buffer
							, chunk
							, new Rect()
							, null);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return nine_patchned;
	}
	
	
	/**
	 * Encodes the bitmap and writes the bytes to filePath. An IOException returns quietly without
	 * logging, and the success log runs only after a completed write.
	 */
	public static void saveProc( Bitmap objBit, String filePath )
	{
		byte[] btImg = captureScan(objBit);
		
		if(btImg != null)
		{
			File targetFile = new File( filePath );
			try {
				FileLib.writeFile(targetFile, btImg);
			} catch (IOException e) {
				return;
			}
			Log.i("save img : ", filePath);
		}
	}

	/**
	 * The bytes are PNG-encoded whatever the local variable is called.
	 */
	private	static byte[] captureScan(Bitmap objBit)
	{
		Bitmap bitmap = objBit;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 60 /*ignored for PNG*/, baos);
		byte[] jpegArray = baos.toByteArray();
		
		return jpegArray;
	}
	
	/**
	 * Renders the drawable at its minimum width and height. Bitmap.createBitmap throws
	 * IllegalArgumentException if either is 0.
	 */
	public static Bitmap getBitmap(NinePatchDrawable icon)
	{
		Bitmap bitmap = Bitmap.createBitmap( icon.getMinimumWidth(),
							icon.getMinimumHeight(),
							Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		icon.draw(canvas);
		
		return bitmap;
	}

	/**
	 * Needs a non-null background with positive intrinsic size. The ALPHA_8 bitmap starts fully
	 * transparent and is wrapped with the view's resources.
	 */
	public static Drawable getTransparentDrawable(View objView)
	{
		Bitmap        objBitmap = Bitmap.createBitmap(
										objView.getBackground().getIntrinsicWidth(), 
										objView.getBackground().getIntrinsicHeight(), 
										Bitmap.Config.ALPHA_8
								  );
		Canvas        objCanvas  = new Canvas(objBitmap);
		Paint         objPaint   = new Paint();

		objPaint.setAlpha(0);
		objCanvas.drawBitmap(objBitmap, 0, 0, objPaint);

		return new BitmapDrawable(objView.getResources(), objBitmap);
	}



	/**
	 * Rotates about the origin. createBitmap enlarges the output to fit, so 100x50 at 90 degrees
	 * becomes 50x100.
	 */
	public static Bitmap getRotateBitmap(Bitmap bitmapSrc, float degree)
	{
		Bitmap bitmapRotate;
		Matrix matrix;

		matrix = new Matrix();
		matrix.setRotate(degree);
		bitmapRotate = Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, false);

		return bitmapRotate;
	}


	/**
	 * Type 1 flips vertically, 2 horizontally and 3 both ways; any other value leaves the identity
	 * matrix, so the image is unchanged.
	 */
	public static Bitmap getFlipBitmap(Bitmap bitmapSrc, int nFlipType)
	{
		int width = bitmapSrc.getWidth();
		int height = bitmapSrc.getHeight();

		Bitmap bitmapFlip;
		Matrix matrix;

		matrix = new Matrix();
		switch( nFlipType ) {
		case 1 :
			matrix.setScale( 1, -1 );
			break;
		case 2 :
			matrix.setScale( -1, 1 );
			break;
		case 3 :
			matrix.setScale( -1, -1 );
			break;
		}
		bitmapFlip = Bitmap.createBitmap( bitmapSrc, 0, 0, width, height, matrix, false );

		return bitmapFlip;
	}

	/**
	 * The rotation pivots on the origin, so callers drawing with it must translate if they want
	 * rotation about a centre.
	 */
	public static Matrix getRotateMatrix(float degree)
	{
		Matrix        objMatrix = null;

		objMatrix = new Matrix();
		objMatrix.setRotate(degree);

		return objMatrix;
	}

	/**
	 * Uses the same type codes as getFlipBitmap. Scaling by -1 about the origin moves the content
	 * to negative coordinates, so a translate is needed before drawing.
	 */
	public static Matrix getFlipMatrix(int nFlipType)
	{
		Matrix        objMatrix  = new Matrix();

		switch( nFlipType ) 
		{
		case 1 :  objMatrix.setScale( 1, -1 ); break;
		case 2 :  objMatrix.setScale( -1, 1 ); break;
		case 3 :  objMatrix.setScale( -1, -1 );break;
		}

		return objMatrix;
	}


}
