/*
 * Holds a run of RTF text with its formatting: font, size, line space, colour, style, alignment
 * and, through ContentStatus, list and optional state. Most setters raise a matching changed flag
 * in ContentStatus as they store a value, so setAttribute copies everything from another instance
 * while setUnChangedAttribute fills in only what this instance has not set itself. Cloning gives
 * the copy its own RGB object.
 */
package com.bralador.lib.rtfparserkit.parser.output;

import android.graphics.Paint;

public class RtfContent extends ContentStatus implements Cloneable {
    private String  font;                       // Font
    private int     fontSize;                   // Font size
    /**
     * Zero is taken to mean no line space was given; setUnChangedAttribute relies on this because
     * setLineSpace raises no changed flag.
     */
    private int     lineSpace   = 0;            // Line space of content
    private boolean underLine   = false;        // Underline
    private boolean bold        = false;        // Bold
    private boolean italic      = false;        // Italic
    private boolean strikeThrough   = false;    // Strike through
    private Paint.Align align   = Paint.Align.LEFT;
    /**
     * Numeric alignment code, written only by setAlign(int); that overload leaves the Paint.Align
     * field untouched.
     */
    private int nAlign = 4;
    private String  contentText = "";           // Content string
    private boolean isBlankLine = false;
    private RGB rgb = new RGB();

    /**
     * Copies every attribute of rtfContent, including list state and the optional flag, but not
     * the text. The RGB object is shared rather than copied, so a later change to its fields shows
     * in both. Because the setters used here mark font, size, colour, style and alignment as
     * changed, a later setUnChangedAttribute will not overwrite those values.
     */
    public void setAttribute(RtfContent rtfContent){
        setFont(rtfContent.getFont());
        setFontSize(rtfContent.getFontSize());
        setLineSpace(rtfContent.getLineSpace());
        setRGB(rtfContent.getRGB());

        setUnderLine(rtfContent.isUnderLine());
        setBold(rtfContent.isBold());
        setItalic(rtfContent.isItalic());
        setStrikeThrough(rtfContent.isStrikeThrough());
        setAlign(rtfContent.getAlign());
        setList(rtfContent.isList());
        setListLevel(rtfContent.getListLevel());
        setOptional(rtfContent.isOptional());
    }

    /**
     * Takes a value from rtfContent only where this instance has not set its own; for example, a
     * run that called setBold(true) keeps bold but gets font and size from rtfContent if it never
     * set them.
     */
    public void setUnChangedAttribute(RtfContent rtfContent){
        if(!changedFont())
            setFont(rtfContent.getFont());

        if(!changedFontSize())
            setFontSize(rtfContent.getFontSize());

        // With no changed flag for line space, a value of 3 is kept, while 0 is replaced by
        // rtfContent's value.
        if (getLineSpace() == 0)
            setLineSpace(rtfContent.getLineSpace());

        if(!changedRGB())
            setRGB(rtfContent.getRGB());

        if(!changedUnderLine())
            setUnderLine(rtfContent.isUnderLine());

        if(!changedBold())
            setBold(rtfContent.isBold());

        if(!changedItalic())
            setItalic(rtfContent.isItalic());

        if(!changedStrikeThrough())
            setStrikeThrough(rtfContent.isStrikeThrough());

        if(!changedAlign())
            setAlign(rtfContent.getAlign());

        if (!changedList())
            setList(rtfContent.isList());
        if (!changedListLevel())
            setListLevel(rtfContent.getListLevel());

        // The optional flag is copied with no check, so it always follows rtfContent.
        setOptional(rtfContent.isOptional());
    }

    /**
     * True as soon as any text, even a single space, has been stored or appended.
     */
    public boolean hasContentText(){        return (contentText.length() > 0);          }

    public String getFont(){                return font;                                }
    public void setFont(String f){          setChangedFont(true);      font = f;        }

    public int  getFontSize(){              return fontSize;                            }
    public void setFontSize(int s){         setChangedFontSize(true);  fontSize = s;    }

    public RGB getRGB(){                    return rgb;                                 }
    /**
     * Stores the reference as given, so the caller's RGB object becomes this content's colour.
     */
    public void setRGB(RGB r){              setChangedRGB(true);   rgb = r;             }
    public int getColor() { return rgb.getColor();}

    public boolean  isUnderLine(){          return underLine;                           }
    public void     setUnderLine(boolean b){setChangedUnderLine(true); underLine = b;   }

    public boolean  isBold(){               return bold;                                }
    public void     setBold(boolean b){     setChangedBold(true);      bold = b;        }

    public boolean isItalic(){              return italic;                              }
    public void setItalic(boolean b){       setChangedItalic(true);    italic = b;      }

    public boolean  isStrikeThrough(){      return strikeThrough;                       }
    public void     setStrikeThrough(boolean b){  setChangedStrikeThrough(true); strikeThrough = b; }

    public Paint.Align getAlign(){          return align;                               }
    public void setAlign(Paint.Align a){    setChangedAlign(true);     align = a;       }

    public int getLineSpace(){              return lineSpace;                           }
    /**
     * Unlike the other attribute setters, this raises no changed flag.
     */
    public void setLineSpace(int l){        lineSpace = l;                              }

    public String getContentText(){         return  contentText;                        }
    public void setContentText(String s){   contentText = s;                            }
    /**
     * Builds the text piece by piece; each call creates a new String.
     */
    public void appendContentText(String str){contentText = contentText + str;          }

    public void setAlign(int nAlignType){ setChangedAlign(true); nAlign = nAlignType; }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields one by one, so without the next step the copy and the original
        // would share one RGB object.
        RtfContent newRtfContent = (RtfContent)super.clone();

        // Giving the copy its own RGB also raises the copy's RGB changed flag.
        newRtfContent.setRGB((RGB)rgb.clone());

        return newRtfContent;
    }
}
