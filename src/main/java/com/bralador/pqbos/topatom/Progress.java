/*
 * Binds a progress bar's attributes to an Android ProgressofAtom view and exposes them through
 * numeric IDs. Script calls enter through action, which runs the move, land and progress methods
 * itself and sends every other ID to getProperty. getProperty and setProperty map small alias IDs
 * onto the canonical IDs and then call the get_ and set_ helpers. Each scripting path has a row
 * variant taking nScrollRowIndex, which works on the view and attrib of one row of the enclosing
 * scroll atom instead of this atom's shared attrib. The non-row paths redraw through
 * m_wndProgress, so createControl(Context) must run before a value change or startAnimation.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bralador.pqbos.topatom.control.ProgressofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class Progress extends See
{
    /**
     * View built by the no-row createControl. setProgressValue() and startAnimation draw through
     * it, so it stays null until that method runs; views built for scroll rows are never stored
     * here.
     */
    ProgressofAtom m_wndProgress;
    /**
     * Set by both createControl overloads, so it holds the context of whichever ran last; nothing
     * in this class reads it back.
     */
    Context mContext;

    /**
     * Writes nothing beyond what the base class writes; neither field of this class is serialized.
     */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    protected View createControl(Context context)
    {
        // The style comes from m_pAttrib and the label from getProgressPercent(), which offsets by
        // the minimum, so the first label shown is a true percentage.
        m_wndProgress = new ProgressofAtom(context, this);
        m_wndProgress.setLandStyle(m_pAttrib);
        m_wndProgress.setPercent(getProgressPercent());
        mContext = context;
        return m_wndProgress;
    }
    @Override
    protected View createControl(Context context, int nRow, int nCol){
        // Builds a fresh view for one scroll row on each call and returns it without keeping it in
        // m_wndProgress, so the no-row refresh and startAnimation never touch it.
        ProgressofAtom wndProgress = new ProgressofAtom(context, this);
        wndProgress.setLandStyle(getAttrib());

        wndProgress.setScrollPosition(nRow, nCol);

        // The first label here comes from the shared attrib through getProgressPercent(). Row
        // setters later relabel the view with the row attrib's raw value instead.
        wndProgress.setPercent(getProgressPercent());
        mContext = context;
        return wndProgress;

    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom)
    {
        // The base class receives a clone rather than the rectangle the caller passed in.
        Rectangle rc = rcAtom.clone();
        rc.getHeight();
        super.moveControl(wndAtom, rc);
    }

    // progress atom method||property
    public String getProgressPercent()
    {
        // Assumes getAttrib() holds a ProgressAttrib; the cast fails for any other attrib type.
        ProgressAttrib pAttrib = (ProgressAttrib)getAttrib();
        // This is the span of the bar. Only a positive span lets the value count; otherwise the
        // result is 0, as traced below.
        int argetDis = pAttrib.getMaxValue() - pAttrib.getMinValue();
        int width = 0;
        if(argetDis > 0)
        {
            width = pAttrib.getValue() - pAttrib.getMinValue();
        }
        // When max equals min, argetDis is 0 and width stays 0, so 0/0f gives NaN and the int cast
        // yields 0; a negative range gives width 0 over a negative divisor, also 0. Example: min
        // 0, max 200, value 50 gives 50/200*100 = 25. The value is offset by min, so min 10,
        // max 110, value 60 gives 50.
        int per = (int)(width/(float)argetDis * 100);
        String percent = Integer.toString(per);
        return percent;
    }
    // scroll atom 의 행별 attrib 에 대한 값 (percent 가 아닌 현재 값을 돌려준다)
    public String getProgressPercent(ProgressAttrib pAttrib)
    {
        // Uses the same positive-range guard as the no-argument version, but returns the attrib's
        // value itself with no min offset and no scaling. With min 10, max 110 and value 60 it
        // gives "60" here and "50" from getProgressPercent(). A zero or negative range gives "0".
        int argetDis = pAttrib.getMaxValue() - pAttrib.getMinValue();
        int width = 0;
        if(argetDis > 0)
        {
            width = pAttrib.getValue();
        }
        return String.valueOf(width);
    }

    // iTool method
    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Method IDs 306, 344, 345, 467 and 468 run directly. IDs 18 to 22 are aliases that lead
        // to the same calls: 18 and 19 to the progress methods 467 and 468, 20 to the move, and 21
        // and 22 to the two land methods.
        switch (wPropID) {
	    // Atom method
	    case 306:
		return raw_MoveAtom(pvaArgs, pRetVal);
	    // land method
	    case 344:
		return raw_LandAction(344, pvaArgs, pRetVal);
	    case 345:
		return raw_LandAction(345, pvaArgs, pRetVal);
	    // progressbar method
	    case 467:
		return raw_ProgAction(467, pvaArgs, pRetVal);
	    case 468:
		return raw_ProgAction(468, pvaArgs, pRetVal);
	    // alias property
	    case 18:
		return raw_ProgAction(467, pvaArgs, pRetVal);
	    case 19:
		return raw_ProgAction(468, pvaArgs, pRetVal);
	    case 20:
		return raw_MoveAtom(pvaArgs, pRetVal);
	    case 21:
		return raw_LandAction(344, pvaArgs, pRetVal);
	    case 22:
		return raw_LandAction(345, pvaArgs, pRetVal);
            // 그 외의 ID 는 property 로 처리한다.
            default:
                return getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal)
    {
      // Reads the atom's shared attrib; the row overload below reads each row view's attrib
      // instead.
      ProgressAttrib pAttrib = (ProgressAttrib)getAttrib();
      if (pAttrib == null)
          return 7;

      switch (nNameID)
      {
         // As the getter calls show, 231 is the minimum, 232 the maximum, 485 the current value
         // and 466 the step.
         case 231:
           objRetVal.setValue(pAttrib.getMinValue());
           break;
         case 232:
             objRetVal.setValue(pAttrib.getMaxValue());
           break;
         case 485:
            objRetVal.setValue(pAttrib.getValue());
           break;
         case 466:
        	 objRetVal.setValue(pAttrib.getStep());
           break;
         // Two IDs share the title, so a caller may use either one and both read the same field.
         case 203:
         case 279:
             objRetVal.setValue(pAttrib.getTitle());
           break;
         // 465 는 값을 돌려주지 않고 성공으로 처리한다.
         case 465:
           break;
         default:
            // An unknown ID leaves objRetVal untouched and reports 3; a missing attrib reports 7
            // before any ID is checked.
            return 3;
      }
      return 0;
    }
    // scroll atom 의 행별 get progproperty
    public int get_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objRetVal, int nScrollRowIndex) {
        // Without a scroll atom there is no row to read, so the method returns 3 from the else
        // branch.
        Scrollable scrollAtom = getScrollAtom();
        if(scrollAtom != null){
            ProgressofAtom wndProgress = null;

            // ExtensionScrollAtom has its own three-argument getAtomView. This getter passes
            // false, and so does the row setter.
            if(scrollAtom instanceof  ExtensionScrollAtom){
                wndProgress = (ProgressofAtom) (((ExtensionScrollAtom)scrollAtom).getAtomView(this, nScrollRowIndex, false));
            }else{
                wndProgress = (ProgressofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
            }
            // Values come from the attrib of the atom behind this row's view, so each row can
            // report a different min, max or value from the shared attrib.
            ProgressAttrib pAttrib = (ProgressAttrib) wndProgress.getProgressAtom().getAttrib();
            if (pAttrib == null)
                return 7;

            switch (nNameID) {

                case 231:
                    objRetVal.setValue(pAttrib.getMinValue());
                    break;
                case 232:
                    objRetVal.setValue(pAttrib.getMaxValue());
                    break;
                case 485:
                    objRetVal.setValue(pAttrib.getValue());
                    break;
                case 466:
                    objRetVal.setValue(pAttrib.getStep());
                    break;
                // 203 returns the title like 279, as the non-row getter does.
                case 279:
                case 203:
                    objRetVal.setValue(pAttrib.getTitle());
                    break;
                case 465:
                    break;
                default:
                    return 3;
            }

        }else{
            return 3;
        }
        return 0;
    }
    public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objValue)
    {
      ProgressAttrib pAttrib = (ProgressAttrib)getAttrib();
      if (pAttrib == null)
          return 7;

      switch (nNameID)
      {
         // Changing min, max or step only updates the attrib. The bar and label keep their old
         // state until 485, 467 or 468 calls setProgressValue().
         case 231:
        	 pAttrib.setMinValue(objValue.toInt());
            break;
            
         case 232:
        	 pAttrib.setMaxValue(objValue.toInt());
            break;
         case 485:
        	 pAttrib.setValue(objValue.toInt());
        	 // Redraws through m_wndProgress, so this path needs the view from
        	 // createControl(Context).
        	 setProgressValue();
             
             break;
         case 466:
        	 pAttrib.setStep(objValue.toInt());
            break;
         case 203:
         case 279:
        	 pAttrib.setTitle(objValue.toStringX());
            break;
         case 465:
            break;
         default:
            return 3;
      }
      return 0;
    }

    public int set_ProgProperty(Integer nNameID, CVariantX[] arArgument, CVariantX objValue, int nScrollRowIndex)
    {
        // With no scroll atom nothing changes and the method returns 0, whereas the row getter
        // returns 3 in that case.
        Scrollable scrollAtom = getScrollAtom();
        if(scrollAtom != null) {
            ProgressofAtom wndProgress = null;

            if (scrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) scrollAtom;
                View view = extensionScrollAtom.getAtomView(this, nScrollRowIndex, false);
                wndProgress = (ProgressofAtom) view;
                // The row view is registered as changed under this atom's variable name before any
                // ID or attrib check. It is therefore recorded even when the method later returns
                // 3 or 7.
                extensionScrollAtom.addChangedPropertyView(nScrollRowIndex, getVarName(), view);
            } else {
                wndProgress = (ProgressofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
            }

            // Writes go to the row view's own attrib and leave the shared attrib and m_wndProgress
            // unchanged.
            ProgressAttrib pAttrib = (ProgressAttrib) wndProgress.getProgressAtom().getAttrib();

            if (pAttrib == null)
                return 7;

            switch (nNameID) {
                case 231:
                    pAttrib.setMinValue(objValue.toInt());
                    break;

                case 232:
                    pAttrib.setMaxValue(objValue.toInt());
                    break;
                case 485:
                    pAttrib.setValue(objValue.toInt());
                    // Redraws only this row's view. Its label shows the raw value from
                    // getProgressPercent(ProgressAttrib), not a percentage.
                    setProgressValue(wndProgress, pAttrib);

                    break;
                case 466:
                    pAttrib.setStep(objValue.toInt());
                    break;
                case 203:
                case 279:
                    pAttrib.setTitle(objValue.toStringX());
                    break;
                case 465:
                    break;
                default:
                    return 3;
            }
        }
        return 0;
    }
    /**
     * action reaches this for 467 and 468 and for their aliases 18 and 19. Each change to the
     * shared attrib is followed by a redraw of m_wndProgress, and there is no per-row variant.
     */
    public int raw_ProgAction(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
          ProgressAttrib pAttrib = (ProgressAttrib)getAttrib();

          switch (wNameID)
          {
            case 467:
            {
            	pAttrib.progress();
                setProgressValue();
                break;
            }
            case 468:
              pAttrib.initProgressValue();
              setProgressValue();
              break;
            default:
                // Any other ID returns 3 without touching the attrib or the view.
                return 3;
          }
          
          return 0;
    }
    
    // Progress control 의 값과 percent 를 갱신한다.
    private void setProgressValue() {
        // The bar receives the raw value while the label receives the min-offset percentage. With
        // min 10, max 110 and value 60, the bar gets 60 and the label "50".
        ProgressAttrib pAttrib = (ProgressAttrib)getAttrib();
        m_wndProgress.getProgressView().setProgress(pAttrib.getValue());

        m_wndProgress.setPercent(getProgressPercent());
    }
    private void setProgressValue(ProgressofAtom wndProgress, ProgressAttrib pAttrib) {
        // In the row redraw, the bar and the label both get the raw value, so min 10, max 110 and
        // value 60 shows 60 in each.
        wndProgress.getProgressView().setProgress(pAttrib.getValue());

        wndProgress.setPercent(getProgressPercent(pAttrib));
    }


     // iTool property
     @Override
     public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
     {
         // Aliases 0 to 6 map to the progress IDs, 8 and 10 to GDI, 13 and 14 to reference and 15
         // to 17 to atom properties; canonical IDs pass through unchanged. IDs 9 and 287 cannot be
         // read here, although setProperty accepts them.
         switch(wNameID)
         {
             // alias property
             case 0:
                 return get_ProgProperty(203, pvaArgs, pRetVal);
             case 1:
                 return get_ProgProperty(279, pvaArgs, pRetVal);
             case 2:
                 return get_ProgProperty(231, pvaArgs, pRetVal);
             case 3:
                 return get_ProgProperty(232, pvaArgs, pRetVal);
             case 4:
                 return get_ProgProperty(465, pvaArgs, pRetVal);
             case 5:
                 return get_ProgProperty(466, pvaArgs, pRetVal);
             case 6:
                 return get_ProgProperty(485, pvaArgs, pRetVal);
             case 8:
                 return get_GdiProperty(286, pvaArgs, pRetVal);
             case 10:
                 return get_GdiProperty(253, pvaArgs, pRetVal);
             case 13:
                 return get_RefProperty(302, pvaArgs, pRetVal);
             case 14:
                 return get_RefProperty(303, pvaArgs, pRetVal);
             case 15:
                 return get_AtomProperty(251, pvaArgs, pRetVal);
             case 16:
                 return get_AtomProperty(300, pvaArgs, pRetVal);
             case 17:
                 return get_AtomProperty(301, pvaArgs, pRetVal);
             case 203:
             case 279:
             case 231:
             case 232:
             case 465:
     	     case 466:
             case 485:
                 return get_ProgProperty(wNameID, pvaArgs, pRetVal);
             case 251:
                 return get_AtomProperty(251, pvaArgs, pRetVal);
             case 253:
                 return get_GdiProperty(253, pvaArgs, pRetVal);
             case 286:
                 return get_GdiProperty(286, pvaArgs, pRetVal);
             case 300:
             case 301:
                 return get_AtomProperty(wNameID, pvaArgs, pRetVal);
             case 302:
             case 303:
                 return get_RefProperty(wNameID, pvaArgs, pRetVal);
             default:
                 return 3;
         }
     }

     // scroll atom 의 행별 property
     @Override
     public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {
         // Only the progress IDs carry the row index. GDI, reference and atom properties are read
         // from the whole atom even in this row variant, and a missing scroll atom returns 3.
         if(getScrollAtom() !=null){
             switch (wNameID) {
                 // alias property
                 case 0:
                     return get_ProgProperty(203, pvaArgs, pRetVal, nScrollRowIndex);
                 case 1:
                     return get_ProgProperty(279, pvaArgs, pRetVal, nScrollRowIndex);
                 case 2:
                     return get_ProgProperty(231, pvaArgs, pRetVal, nScrollRowIndex);
                 case 3:
                     return get_ProgProperty(232, pvaArgs, pRetVal, nScrollRowIndex);
                 case 4:
                     return get_ProgProperty(465, pvaArgs, pRetVal, nScrollRowIndex);
                 case 5:
                     return get_ProgProperty(466, pvaArgs, pRetVal, nScrollRowIndex);
                 case 6:
                     return get_ProgProperty(485, pvaArgs, pRetVal, nScrollRowIndex);
                 case 8:
                     return get_GdiProperty(286, pvaArgs, pRetVal);
                 case 10:
                     return get_GdiProperty(253, pvaArgs, pRetVal);
                 case 13:
                     return get_RefProperty(302, pvaArgs, pRetVal);
                 case 14:
                     return get_RefProperty(303, pvaArgs, pRetVal);
                 case 15:
                     return get_AtomProperty(251, pvaArgs, pRetVal);
                 case 16:
                     return get_AtomProperty(300, pvaArgs, pRetVal);
                 case 17:
                     return get_AtomProperty(301, pvaArgs, pRetVal);
                 case 203:
                 case 279:
                 case 231:
                 case 232:
                 case 465:
                 case 466:
                 case 485:
                     return get_ProgProperty(wNameID, pvaArgs, pRetVal, nScrollRowIndex);
                 case 251:
                     return get_AtomProperty(251, pvaArgs, pRetVal);
                 case 253:
                     return get_GdiProperty(253, pvaArgs, pRetVal);
                 case 286:
                     return get_GdiProperty(286, pvaArgs, pRetVal);
                 case 300:
                 case 301:
                     return get_AtomProperty(wNameID, pvaArgs, pRetVal);
                 case 302:
                 case 303:
                     return get_RefProperty(wNameID, pvaArgs, pRetVal);
                 default:
                     return 3;
             }
         }else{
             return 3;
         }
     }

     @Override
     public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
     {
         // Follows getProperty except that 9 and 287 set GDI property 287, while 13 and 302 are
         // not accepted, fall to default and return 3.
         switch(wNameID)
         {
             // alias property
             case 0:
                 return set_ProgProperty(203, pvaArgs, pRetVal);
             case 1:
                 return set_ProgProperty(279, pvaArgs, pRetVal);
             case 2:
                 return set_ProgProperty(231, pvaArgs, pRetVal);
             case 3:
                 return set_ProgProperty(232, pvaArgs, pRetVal);
             case 4:
                 return set_ProgProperty(465, pvaArgs, pRetVal);
             case 5:
                 return set_ProgProperty(466, pvaArgs, pRetVal);
             case 6:
                 return set_ProgProperty(485, pvaArgs, pRetVal);
             case 8:
                 return set_GdiProperty(286, pvaArgs, pRetVal);
             case 9:
                 return set_GdiProperty(287, pvaArgs, pRetVal);
             case 10:
                 return set_GdiProperty(253, pvaArgs, pRetVal);
             case 14:
                 return set_RefProperty(303, pvaArgs, pRetVal);
             case 15:
                 return set_AtomProperty(251, pvaArgs, pRetVal);
             case 16:
                 return set_AtomProperty(300, pvaArgs, pRetVal);
             case 17:
                 return set_AtomProperty(301, pvaArgs, pRetVal);
             case 203:
             case 279:
             case 231:
             case 232:
             case 465:
             case 466:
             case 485:
                 return set_ProgProperty(wNameID, pvaArgs, pRetVal);
             case 251:
                 return set_AtomProperty(251, pvaArgs, pRetVal);
             case 253:
                 return set_GdiProperty(253, pvaArgs, pRetVal);
             case 286:
                 return set_GdiProperty(286, pvaArgs, pRetVal);
             case 287:
                 return set_GdiProperty(287, pvaArgs, pRetVal);
             case 300:
                 return set_AtomProperty(300, pvaArgs, pRetVal);
             case 301:
                 return set_AtomProperty(301, pvaArgs, pRetVal);
             case 303:
                 return set_RefProperty(303, pvaArgs, pRetVal);
             default:
                 return 3;

         }
     }

     // scroll atom 의 행별 property
     @Override
     public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nScrollRowIndex) {
         // Here the GDI setters also receive the row index, while the reference and atom setters
         // still act on the whole atom. Without a scroll atom the method returns 3.
         if(getScrollAtom() !=null) {

             switch (wNameID) {
                 // alias property
                 case 0:
                     return set_ProgProperty(203, pvaArgs, pRetVal, nScrollRowIndex);
                 case 1:
                     return set_ProgProperty(279, pvaArgs, pRetVal, nScrollRowIndex);
                 case 2:
                     return set_ProgProperty(231, pvaArgs, pRetVal, nScrollRowIndex);
                 case 3:
                     return set_ProgProperty(232, pvaArgs, pRetVal, nScrollRowIndex);
                 case 4:
                     return set_ProgProperty(465, pvaArgs, pRetVal, nScrollRowIndex);
                 case 5:
                     return set_ProgProperty(466, pvaArgs, pRetVal, nScrollRowIndex);
                 case 6:
                     return set_ProgProperty(485, pvaArgs, pRetVal, nScrollRowIndex);
                 case 8:
                     return set_GdiProperty(286, pvaArgs, pRetVal, nScrollRowIndex);
                 case 9:
                     return set_GdiProperty(287, pvaArgs, pRetVal, nScrollRowIndex);
                 case 10:
                     return set_GdiProperty(253, pvaArgs, pRetVal, nScrollRowIndex);
                 case 14:
                     return set_RefProperty(303, pvaArgs, pRetVal);
                 case 15:
                     return set_AtomProperty(251, pvaArgs, pRetVal);
                 case 16:
                     return set_AtomProperty(300, pvaArgs, pRetVal);
                 case 17:
                     return set_AtomProperty(301, pvaArgs, pRetVal);
                 case 203:
                 case 279:
                 case 231:
                 case 232:
                 case 465:
                 case 466:
                 case 485:
                     return set_ProgProperty(wNameID, pvaArgs, pRetVal, nScrollRowIndex);
                 case 251:
                     return set_AtomProperty(251, pvaArgs, pRetVal);
                 case 253:
                     return set_GdiProperty(253, pvaArgs, pRetVal, nScrollRowIndex);
                 case 286:
                     return set_GdiProperty(286, pvaArgs, pRetVal, nScrollRowIndex);
                 case 287:
                     return set_GdiProperty(287, pvaArgs, pRetVal, nScrollRowIndex);
                 case 300:
                     return set_AtomProperty(300, pvaArgs, pRetVal);
                 case 301:
                     return set_AtomProperty(301, pvaArgs, pRetVal);
                 case 303:
                     return set_RefProperty(303, pvaArgs, pRetVal);
                 default:
                     return 3;

             }
         }else{
             return 3;
         }
     }

     /**
      * Animates only m_wndProgress, so views made for scroll rows are not animated and the no-row
      * view must already exist.
      */
     @Override
     public void startAnimation(Animation ani) {
         m_wndProgress.startAnimation(ani);
     }
}
