package com.bralador.lib.rtfparserkit.parser.output;

/**
 * Paragraph and list state of a text run, and which formatting attributes the run set itself (the
 * changed flags), so that unset ones can be taken from the enclosing group.
 */
public class ContentStatus {
    /**
     * Every changed flag starts false, so a new run takes each attribute from the enclosing group
     * until it sets one itself.
     */
    private boolean changedFont = false;
    private boolean changedFontSize = false;
    private boolean changedRGB = false;
    private boolean changedUnderLine = false;
    private boolean changedBold = false;
    private boolean changedItalic = false;
    private boolean changedStrikeThrough = false;
    private boolean changedAlign = false;
    private boolean changedList = false;
    private boolean changedListLevel = false;

    private boolean list = false;           // paragraph is a list item
    private int listLevel = 0;              // level of the list item
    private boolean listHeader = false;     // text is the list marker (bullet or number)
    private boolean optional = false;       // group started with \*, not shown
    private boolean paragraph = false;      // \par ended the paragraph
    private boolean nextLine = false;       // a line break follows the text

    public boolean changedFont() {          return changedFont;             }
    public void setChangedFont(boolean b) { changedFont = b;                }

    public boolean changedFontSize() {      return changedFontSize;         }
    public void setChangedFontSize(boolean b) { changedFontSize = b;        }

    public boolean changedRGB() {           return changedRGB;              }
    public void setChangedRGB(boolean b) {  changedRGB = b;                 }

    public boolean changedUnderLine() {     return changedUnderLine;        }
    public void setChangedUnderLine(boolean b) { changedUnderLine = b;      }

    public boolean changedBold() {          return changedBold;             }
    public void setChangedBold(boolean b) { changedBold = b;                }

    public boolean changedItalic() {        return changedItalic;           }
    public void setChangedItalic(boolean b) { changedItalic = b;            }

    public boolean changedStrikeThrough() { return changedStrikeThrough;    }
    public void setChangedStrikeThrough(boolean b) { changedStrikeThrough = b; }

    public boolean changedAlign() {         return changedAlign;            }
    public void setChangedAlign(boolean b) { changedAlign = b;              }

    /**
     * This has no setter of its own. Only setList turns it on.
     */
    public boolean changedList() {          return changedList;             }

    public boolean changedListLevel() {     return changedListLevel;        }

    public boolean isList() {               return list;                    }
    /**
     * Calling setList marks the list as changed even when the value is the same, so it overrides
     * the enclosing group. setListLevel does the same for the level.
     */
    public void setList(boolean b) {        changedList = true;  list = b;  }

    public int getListLevel() {             return listLevel;               }
    public void setListLevel(int n) {       changedListLevel = true; listLevel = n; }

    public void setListHeader(boolean b) {  listHeader = b;                 }

    public boolean isOptional() {           return optional;                }
    /**
     * Optional text is not shown.
     */
    public void setOptional(boolean b) {    optional = b;                   }

    public boolean isParagraph() {          return paragraph;               }
    public void setParagraph(boolean b) {   paragraph = b;                  }

    public boolean isNextLine() {           return nextLine;                }
    public void setNextLine(boolean b) {    nextLine = b;                   }
}
