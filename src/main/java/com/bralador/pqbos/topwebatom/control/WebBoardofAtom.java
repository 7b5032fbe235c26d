/*
 * Builds the on-screen board for a WebBoard atom as one vertical stack: an optional column header,
 * a BrowseListView of rows, an optional pager row and an optional search row. The constructor
 * creates every view and fills the search spinner from the board's search item indices. initLayout
 * then assembles the stack, and setEventListener wires the pager and search controls. Those
 * controls share currentPage, pageViewlist and lastSelected with the numbered page labels from
 * createTextView, and call back into the WebBoard to load data. The two AutoWrap methods move
 * header and cell views between the first and extra row layouts of each MultiTableRow, using
 * header row indices assigned by setAutoWrapHeaderControl.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.BrowseAtom;
import com.bralador.pqbos.topatom.BrowseAttrib;
import com.bralador.pqbos.topatom.control.BrowseListView;
import com.bralador.pqbos.topatom.control.ColumnItemView;
import com.bralador.pqbos.topatom.control.MultiTableRow;
import com.bralador.pqbos.topwebatom.WebBoard;
import com.bralador.pqbos.topwebatom.WebBoardAttrib;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.carrayx.CUIntArray;

import java.io.File;
import java.util.ArrayList;

public class WebBoardofAtom extends FrameLayout{
    private LinearLayout fullSet;
    private LinearLayout textViewLayout;
    private BrowseListView browseListView;
    private TableLayout searchpage;
    private TableLayout searchdata;
    private RelativeLayout columnHeader;
    private EditText searchText;
    /**
     * One label per page, where index i holds page number i+1. The page labels on screen are a
     * sub-range of this list chosen by pageViewlist.
     */
    private ArrayList<TextView> textView;
    private Button search;
    private Button lastPage;
    private Button next;
    private Button prev;
    private Button firstpage;

    /**
     * Index into textView of the label shown in bold. Every pager handler sets it back to normal
     * before bolding the new one, and skips that step when it is -1. It starts at 0 to match page
     * 1, which createTextView builds in bold.
     */
    private int lastSelected = 0;
    private Spinner spinner;
    private CUIntArray cuIntArray;
    private ArrayList<String>data;

    public int selectedIndex = 0;
    /**
     * One-based page number. Handlers set it before calling back into the WebBoard, so
     * getCurrentPage during a load returns the page being requested.
     */
    private int currentPage = 1;
    /**
     * Set only by the spinner listener, so getSpinVal returns null until the spinner reports its
     * first selection.
     */
    private String spin_val;
    /**
     * Stays -1 until setTotalPage is called, and with that value initPagerControl disables the
     * pager buttons.
     */
    private int totalPage = -1;
    /**
     * Visible page window as two one-based, inclusive page numbers: [0] is the first label shown
     * and [1] the last. addTextView reads both, and getPageViewlist hands out this same array.
     */
    private int[] pageViewlist = new int[2];
    private ArrayAdapter<String> spinAdapterData;
    private WebBoard objAtom;
    private WebBoardAttrib objAttrib;
    private Context mContext;

    public WebBoardofAtom(Context context, WebBoard webBoard){
        super(context);
        mContext = context;
        objAtom = webBoard;
        objAttrib = (WebBoardAttrib) objAtom.getAttrib();
        fullSet = new LinearLayout(mContext);
        textViewLayout = new LinearLayout(mContext);
        browseListView = new BrowseListView(mContext,objAtom);
        searchpage = new TableLayout(mContext);
        searchdata = new TableLayout(mContext);
        columnHeader = new RelativeLayout(mContext);
        searchText = new EditText(mContext);
        textView = new ArrayList<>();
        search = new Button(mContext);
        lastPage = new Button(mContext);
        next = new Button(mContext);
        prev = new Button(mContext);
        firstpage = new Button(mContext);
        spinner = new Spinner(mContext);
        // The search items are indices into the browse list's column data, and each one names a
        // column the user can search on.
        cuIntArray = objAttrib.getBoardSearchInfo().getSearchItem();
        data = new ArrayList<>();

        browseListView.setLandStyle(objAttrib);
        browseListView.setFixedColumn(0);
        browseListView.setLightJDoc(objAtom.getDocument(), objAtom.getScriptIndex());
        // Each search index is turned into the browse variable of that column. Any lookup that
        // throws is logged and skipped, so data can end up shorter than cuIntArray and spinner
        // positions then no longer match search item positions.
        for (int i = 0; i < cuIntArray.getSize(); i++) {
            int index = (int) cuIntArray.get(i);

            try{
                data.add(((BrowseAtom) browseListView.getColumnData().get(index)).getBrowseVar());
            }catch (Exception exception){
                Log.e("WebBoard", "Error on WebBoard Index : Settings on Search Index Data");
            }
        }

        if(cuIntArray != null && cuIntArray.getSize() > 0 && browseListView.getColumnData() != null ){
            int wideWidth = browseListView.getColumnData().getCount();
        }
        // The three drawable ids are chosen from the atom's height and passed to
        // setBackgroundDrawable in array order.
        int[] dropdowns = getDropdownResource(objAtom.getRect().getHeight(), objAttrib.isDisable());
        GraphicLib.setBackgroundDrawable(spinner, dropdowns[0], dropdowns[1], dropdowns[2]);

        // The adapter wraps the data list itself, so the spinner listener can map a position
        // straight back to data.
        spinAdapterData = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, data);
        spinner.setAdapter(spinAdapterData);
    }

    /**
     * Heights up to 50, when isGalTab is false, get the medium set if above 32 and the small set
     * otherwise. Larger heights, or isGalTab true, get the big set. For example 40 gives medium,
     * 32 gives small and 51 gives big.
     */
    private int[] getDropdownResource(int nViewHeight, boolean bDisabled){
        int[] resDrawableIds = new int[3];
        if(nViewHeight<=50 && !GraphicLib.isGalTab()){
            if(nViewHeight > 32){
                resDrawableIds[0] = R.drawable.combo_dropdown_m_on;
                resDrawableIds[1] = R.drawable.combo_dropdown_m;
                resDrawableIds[2] = R.drawable.combo_dropdown_m_enable;
            }else{
                resDrawableIds[0] = R.drawable.combo_dropdown_s_on;
                resDrawableIds[1] = R.drawable.combo_dropdown_s;
                resDrawableIds[2] = R.drawable.combo_dropdown_s_enable;
            }
        }else{
            resDrawableIds[0] = R.drawable.combo_dropdown_b_on;
            resDrawableIds[1] = R.drawable.combo_dropdown_b;
            resDrawableIds[2] = R.drawable.combo_dropdown_b_enable;
        }
        return resDrawableIds;
    }

    public void initLayout(){
        // Builds the view tree. It adds fullSet as this FrameLayout's child, so calling it more
        // than once would add a second copy.
        fullSet.setOrientation(LinearLayout.VERTICAL);
        this.setNestedScrollingEnabled(true);
        fullSet.setNestedScrollingEnabled(true);

        browseListView.setVerticalScrollBarEnabled(true);
        browseListView.setHorizontalScrollBarEnabled(true);
        searchpage.setOrientation(LinearLayout.HORIZONTAL);
        searchpage.setGravity(Gravity.CENTER_VERTICAL);
        textViewLayout.setOrientation(LinearLayout.HORIZONTAL);
        textViewLayout.setGravity(Gravity.CENTER_VERTICAL);
        textViewLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        browseListView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Drawable background;
        // Each pager button uses its configured image file if the path exists. Otherwise it uses
        // the in-memory bitmap from the pager image info, and it also falls back to that bitmap if
        // loading the file throws.
        if(!new File(objAttrib.getPagerImageInfo().getFileFirst()).exists()){
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimageFirst());
            firstpage.setBackground(bitmapDrawable);
        }else{
            try {
                background = Drawable.createFromPath(objAttrib.getPagerImageInfo().getFileFirst());
                firstpage.setBackground(background);
            }catch (Exception e){
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimageFirst());
                firstpage.setBackground(bitmapDrawable);
            }
        }

        if (!new File(objAttrib.getPagerImageInfo().getFilePrev()).exists()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimagePrev());
            prev.setBackground(bitmapDrawable);
        } else {
            try {
                background = Drawable.createFromPath(objAttrib.getPagerImageInfo().getFilePrev());
                prev.setBackground(background);
            } catch (Exception e) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimagePrev());
                prev.setBackground(bitmapDrawable);
            }
        }

        if (!new File(objAttrib.getPagerImageInfo().getFileNext()).exists()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimageNext());
            next.setBackground(bitmapDrawable);
        } else {
            try {
                background = Drawable.createFromPath(objAttrib.getPagerImageInfo().getFileNext());
                next.setBackground(background);
            } catch (Exception e) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getimageNext());
                next.setBackground(bitmapDrawable);
            }
        }

        if (!new File(objAttrib.getPagerImageInfo().getFileLast()).exists()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getmageLast());
            lastPage.setBackground(bitmapDrawable);
        } else {
            try {
                background = Drawable.createFromPath(objAttrib.getPagerImageInfo().getFileLast());
                lastPage.setBackground(background);
            } catch (Exception e) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getPagerImageInfo().getmageLast());
                lastPage.setBackground(bitmapDrawable);
            }
        }

        // The search button uses the same rule, file first and in-memory bitmap as fallback. The
        // touch listener repeats this choice for the released and rollover images.
        if (!new File(objAttrib.getBoardSearchInfo().getButtonFile()).exists()) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getBoardSearchInfo().getimageButton());
            search.setBackground(bitmapDrawable);
        } else {
            try {
                background = Drawable.createFromPath(objAttrib.getBoardSearchInfo().getButtonFile());
                search.setBackground(background);
            } catch (Exception e) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), objAttrib.getBoardSearchInfo().getimageButton());
                search.setBackground(bitmapDrawable);
            }
        }
        //Create params for all views Below
        LinearLayout.LayoutParams fullParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams searchpaagParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams searchdataParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams controlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT ,0);

        columnHeader.setLayoutParams(controlParam);
        fullSet.setLayoutParams(fullParam);

        // All pager and search controls share one height of 27 scaled units. Next and prev are 27
        // wide, first and last are 47 wide. With s_fScale 2.0 that gives 54 px tall, 54 px and 94
        // px wide.
        double extwidth = 27*GraphicLib.s_fScale;
        double next_prev = 27.0*GraphicLib.s_fScale;
        double first_last = 47.0*GraphicLib.s_fScale;
        searchText.setEms(10);
        searchText.setHeight(30);
        searchText.setTextSize(10);
        // From Android P the platform method is used, and older releases go through
        // TextViewCompat. Both set uniform autosizing from 1 to 25 in steps of 1.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P){
            searchText.setAutoSizeTextTypeUniformWithConfiguration(1,25,1,1);
        }else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(searchText, 1, 25, 1, 1);
        }
        // MATCH_PARENT width with the shared scaled height, although the search row later adds
        // searchText with btnParam, which replaces these params.
        TableRow.LayoutParams searchtextparam = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) extwidth);
        searchText.setLayoutParams(searchtextparam);

        // The field's background is a drawable with a 2 px stroke, giving the search text a
        // border.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#00ffffff"));
        gd.setStroke(2, Color.parseColor("#737e7e"));
        // Padding is removed only on atoms shorter than 500, so the text fits the fixed-height
        // field.
        if(objAtom.getRect().getHeight() < 500){
            searchText.setPadding(0, 0, 0, 0);
        }
        searchText.setIncludeFontPadding(false);
        searchText.setTypeface(Typeface.MONOSPACE);
        searchText.setSingleLine(true);
        searchText.setBackground(gd);

        TableRow.LayoutParams btnParam = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , (int) extwidth);
        TableRow.LayoutParams nextprev_size = new TableRow.LayoutParams((int) next_prev , (int) extwidth);
        TableRow.LayoutParams firstlast_size = new TableRow.LayoutParams((int) first_last , (int) extwidth);
        // A 2-unit scaled margin goes on each side of every pager and search control, for example
        // 4 px at scale 2.0.
        int _marginEnd = (int) (2 * GraphicLib.s_fScale);
        btnParam.setMargins(_marginEnd, 0, _marginEnd, 0);
        btnParam.gravity= Gravity.CENTER;
        firstlast_size.setMargins(_marginEnd, 0, _marginEnd, 0);
        nextprev_size.setMargins(_marginEnd, 0, _marginEnd, 0);
        // Pager row order is first, prev, the page-number layout, next, last. The page-number
        // layout uses btnParam, which wraps its width.
        TableRow tableRow = new TableRow(mContext);
        tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tableRow.setGravity(Gravity.CENTER);
        tableRow.addView(firstpage, firstlast_size);
        tableRow.addView(prev, nextprev_size);
        tableRow.addView(textViewLayout, btnParam);
        tableRow.addView(next, nextprev_size);
        tableRow.addView(lastPage, firstlast_size);
        searchpage.addView(tableRow);

        // The header view is always placed inside columnHeader, but columnHeader joins the stack
        // only when headers are shown. addView there replaces the zero-height controlParam with
        // MATCH_PARENT by WRAP_CONTENT.
        columnHeader.addView(objAtom.getM_columnHeader(), objAtom.getColumnParam());
        if(objAttrib.isShowHeader()) {
            fullSet.addView(columnHeader, searchdataParam);
        }

        // When the board is not auto-sizable, the list has zero height and weight 6, so it shares
        // the leftover height with the 0.1-weight spacers. With both pager and search shown that
        // is 6 of 6.2, about 97 percent, and about 1.6 percent per spacer. When auto-sizable, the
        // list just wraps its content.
        LinearLayout.LayoutParams browsViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        if(objAttrib.isAutoSizable()){
            browsViewParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            browsViewParam.weight = 6;
        }

        fullSet.addView(browseListView, browsViewParam);
        if(objAttrib.isShowPager()) {
            // A transparent spacer above the pager row. It is 1 scaled unit tall when
            // auto-sizable, and otherwise gets weight 0.1.
            View borderView = new View(mContext);
            LinearLayout.LayoutParams borderParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            if(objAttrib.isAutoSizable()){
                borderParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1*GraphicLib.s_fScale));
            }else{
                borderParam.weight = (float) 0.1;
            }
            borderView.setLayoutParams(borderParam);
            borderView.setBackgroundColor( 0x00000000 );
            fullSet.addView(borderView);
            fullSet.addView(searchpage, searchpaagParam);
        }

        // The search row of spinner, text field and button is always built into searchdata, even
        // when it is not added to the stack, so getSearchdata always returns a populated table.
        TableRow tbRow = new TableRow(mContext);
        tbRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tbRow.setGravity(Gravity.CENTER);
        tbRow.addView(spinner, btnParam);
        tbRow.addView(searchText, btnParam);
        tbRow.addView(search, nextprev_size);
        searchdata.addView(tbRow, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(objAttrib.isShowSearch()){
            View borderView = new View(mContext);
            LinearLayout.LayoutParams borderParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            if(objAttrib.isAutoSizable()){
                borderParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(1*GraphicLib.s_fScale));
            }else{
                borderParam.weight = (float) 0.1;
            }
            borderView.setLayoutParams(borderParam);
            borderView.setBackgroundColor( 0x00000000 );
            fullSet.addView(borderView);
            fullSet.addView(searchdata, searchpaagParam);
        }
        addView(fullSet);
    }
    public void initPagerControl(){
        // Resets to page 1 and a window starting at page 1, but leaves pageViewlist[1] as it was.
        currentPage = 1;
        pageViewlist[0] = 1;

        try{
            // The pager buttons are enabled only when the pages do not fit in one window. With
            // page unit 10, a total of 10 disables them and 11 enables them. Before setTotalPage
            // is called, the default of -1 disables them.
            if (totalPage > objAttrib.getPageUnit()) {
                firstpage.setEnabled(true);
                prev.setEnabled(true);
                next.setEnabled(true);
                lastPage.setEnabled(true);
            } else {
                firstpage.setEnabled(false);
                prev.setEnabled(false);
                next.setEnabled(false);
                lastPage.setEnabled(false);
            }
        }catch (Exception e){
            Log.e("WebBoard", "button not declared");
        }
    }

    public void setEventListener(){

        firstpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentPage is set before LoadPageEvent, so the board sees page 1 while loading.
                // The window is then reset to 1 through the page unit, and the first label is
                // bolded.
                currentPage = 1;
                objAtom.LoadPageEvent();
                if (lastSelected != -1) {
                    textView.get(lastSelected).setTypeface(null, Typeface.NORMAL);
                }

                pageViewlist[0] = 1;
                pageViewlist[1] = objAttrib.getPageUnit();
                addTextView();

                lastSelected = currentPage - 1;
                textView.get(lastSelected).setTypeface(textView.get(lastSelected).getTypeface(),Typeface.BOLD);
            }
        });

        //Prev Button
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler does not change currentPage or pageViewlist itself. It redraws the
                // labels and bolds the label at whatever currentPage holds after GoPrevPage
                // returns.
                objAtom.GoPrevPage();
                if (lastSelected != -1) {
                    textView.get(lastSelected).setTypeface(null, Typeface.NORMAL);
                }
                addTextView();
                lastSelected = currentPage - 1;
                textView.get(lastSelected).setTypeface(textView.get(lastSelected).getTypeface(), Typeface.BOLD);
            }
        });

        //Next Button
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as prev: the window and current page after GoNextPage returns
                // decide which labels are shown and which one is bolded.
                objAtom.GoNextPage();
                if (lastSelected != -1) {
                    textView.get(lastSelected).setTypeface(null, Typeface.NORMAL);

                }
                addTextView();
                lastSelected = currentPage - 1;
                textView.get(lastSelected).setTypeface(textView.get(lastSelected).getTypeface(), Typeface.BOLD);
            }
        });

        //Last Page Button
        lastPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the last page, loads it, then moves the window so it ends at totalPage.
                currentPage = totalPage;
                objAtom.LoadPageEvent();

                if (lastSelected != -1) {
                    textView.get(lastSelected).setTypeface(null, Typeface.NORMAL);
                }
                // Start of the last page window. With pageUnit 10 and totalPage 23, quotient is 2,
                // so the window is 21..23. When totalPage is an exact multiple such as 20,
                // quotient is 1, so the window is 11..20.
                int quotient = (totalPage - 1) / objAttrib.getPageUnit();
                pageViewlist[0] = quotient * objAttrib.getPageUnit() + 1;
                pageViewlist[1] = totalPage;
                addTextView();

                lastSelected = currentPage - 1;
                textView.get(lastSelected).setTypeface(textView.get(lastSelected).getTypeface(), Typeface.BOLD);
            }
        });

        search.setOnTouchListener(new View.OnTouchListener() {
            Drawable background;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release, the normal image is restored, the page and bold index go back to the
                // start, and the search text is passed to the board. An empty field is passed as
                // an empty string. Any other action, such as a press or move, shows the rollover
                // image.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!new File(objAttrib.getBoardSearchInfo().getButtonFile()).exists()) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(objAttrib.getBoardSearchInfo().getimageButton());
                        search.setBackground(bitmapDrawable);
                    } else {
                        try {
                            background = Drawable.createFromPath(objAttrib.getBoardSearchInfo().getButtonFile());
                            search.setBackground(background);
                        } catch (Exception e) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(objAttrib.getBoardSearchInfo().getimageButton());
                            search.setBackground(bitmapDrawable);
                        }
                    }

                    currentPage = 1;
                    lastSelected = 0;
                    String val = "";
                    if (searchText != null && !searchText.getText().toString().isEmpty()) {
                        val = searchText.getText().toString();
                    }
                    objAtom.OnSearchControlSearchClick(val);
                } else {
                    if (!new File(objAttrib.getBoardSearchInfo().getRolloverFile()).exists()) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(objAttrib.getBoardSearchInfo().getimageRollover());
                        search.setBackground(bitmapDrawable);
                    } else {
                        try {
                            background = Drawable.createFromPath(objAttrib.getBoardSearchInfo().getRolloverFile());
                            search.setBackground(background);
                        } catch (Exception e) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(objAttrib.getBoardSearchInfo().getimageRollover());
                            search.setBackground(bitmapDrawable);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch and click
                // handling still run.
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of data gives an empty string. This can happen because
                // failed search indices were dropped from data in the constructor.
                if(data.size() > position) {
                    spin_val = data.get(position);
                }else{
                    spin_val = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spin_val = "";
            }
        });
    }

    /**
     * Turns off click and long click on every row currently in the browse list. setClickOn turns
     * both back on.
     */
    public void setClickOff(){
        for(MultiTableRow row : getBrowseListView().arTableRow){
            row.setClickable(false);
            row.setLongClickable(false);
        }
    }

    public void setClickOn(){
        for(MultiTableRow row : getBrowseListView().arTableRow){
            row.setClickable(true);
            row.setLongClickable(true);
        }
    }
    /**
     * Builds one label per page, unless the count already matches, and shows the first window of
     * at most one page unit. With 23 pages and a unit of 10 the window is 1 to 10, and with 4
     * pages it is 1 to 4.
     */
    public void createTextView(int totalItem){
        // 페이지 수가 같으면 다시 만들지 않고 표시만 갱신
        if(textView.size() == totalItem){
            addTextView();
            return;
        }
        pageViewlist[0] = 1;

        if(totalItem < objAttrib.getPageUnit()) {
            pageViewlist[1] = totalItem;
        } else {
            pageViewlist[1] = objAttrib.getPageUnit();
        }

        // Old labels are dropped from the list. addTextView then clears the layout before adding,
        // so no stale labels remain on screen.
        textView.clear();

        for (int i = 0 ; i < totalItem ; i++) {
            TextView textView = new TextView(mContext);
            // View ids start at 11, so page 1 gets id 11 and page 23 gets id 33.
            textView.setId(i + 11);
            String num = String.valueOf(i+1);
            textView.setText(num);

            RelativeLayout.LayoutParams textPram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            textPram.addRule(RelativeLayout.CENTER_VERTICAL);
            textPram.width = 50;

            // Page 1 starts black and bold to match lastSelected 0. All other labels take the
            // configured page color and the font style of the page font, with bold checked before
            // bold italic and then italic.
            if(i == 0) {
                textView.setTextColor(Color.BLACK);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
            } else {
                textView.setTextColor(objAttrib.getPageForeColor());
                if( objAttrib.getpageFont().isBold() ) {
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                }else if(objAttrib.getpageFont().isBoldItalic()){
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD_ITALIC);
                }else{
                    if(objAttrib.getpageFont().isItalic()){
                        textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    }else{
                        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                    }
                }
            }

            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setLayoutParams(textPram);
            textView.setOnClickListener(new TextView.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click un-bolds the previous label, bolds this one and reads the page
                    // number back from the label's text. That number sets currentPage and
                    // lastSelected before the board loads the page.
                    if (lastSelected != -1) {
                        WebBoardofAtom.this.textView.get(lastSelected).setTypeface(null, Typeface.NORMAL);

                    }
                    TextView tv = (TextView) view;
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                    currentPage = Integer.parseInt(tv.getText().toString());
                    lastSelected = currentPage - 1;
                    objAtom.LoadPageEvent();
                }
            });
            this.textView.add(textView);
        }
        addTextView();
    }

    public void addTextView(){
        // Shows the labels for page numbers pageViewlist[0] to pageViewlist[1] inclusive, shifted
        // to zero-based indices. A window of 21 to 23 adds list entries 20, 21 and 22.
        // pageViewlist[1] must not exceed the number of labels.
        textViewLayout.removeAllViews();

        for(int i = pageViewlist[0] -1; i < pageViewlist[1]; i++){
            textViewLayout.addView(textView.get(i));
        }
    }


    /**
     * MultiLine Wrapping 설정
     * @param objAtom
     */
    public void setMultiLineAutoWrap( Atom objAtom )
    {
        // The atom's rectangle is scaled before use, and its width limits how many columns fit in
        // one header row.
        Rect rcAtom = GraphicLib.getScaleRect( objAtom.getRect() );
        BrowseAttrib objAttrib = (BrowseAttrib) objAtom.getAttrib();

        // Assigns each column a header row by packing widths, shows the extra header rows, then
        // repositions the control and the header.
        setAutoWrapHeaderControl(objAttrib, rcAtom, true);
        setVisibleColumnHeader(objAtom,true);

        int nRowCount = this.browseListView.getDataRowCount();

        CObArray arAtom = objAttrib.getBrowseAtoms();

        LinearLayout rctListViewHeader = this.browseListView.getColumnHeader().getFirstHeaderControl();


        // Every column's header view is looked up in its own pass, before any view is moved
        // between header controls.
        ArrayList<ColumnItemView> arColumnView = new ArrayList<ColumnItemView>();
        int nCol = 0;

        for( nCol = 0; nCol < arAtom.getCount() ; nCol++ ){
            ColumnItemView colView = this.browseListView.getColumnHeader().getColumnItem( nCol );
            arColumnView.add( colView );
        }

        // 헤더를 multile row header 로 이동
        for( nCol = 0; nCol < arAtom.getCount() ; nCol++ ){
            BrowseAtom atomBrowse = (BrowseAtom)arAtom.getAt(nCol);
            int nRow = atomBrowse.getHeaderRowIndex();

            // Only columns packed into a row after the first are moved. Columns on row 0 stay in
            // the first header control.
            if(nRow > 0) {
                ColumnItemView viewColumn = arColumnView.get(nCol);
                if( viewColumn != null ){
                    LinearLayout rctHeader = this.browseListView.getColumnHeader().getHeaderControl(nRow);
                    if( rctListViewHeader != rctHeader ) {
                        rctListViewHeader.removeView( viewColumn );
                        rctHeader.addView( viewColumn );
                    }
                }
            }
        }

        // 데이터를 multiline row rect 로 이동
        for( int nRow = 0; nRow < nRowCount; nRow++ )
        {
            // Each data row repeats the header layout: every cell whose column sits on a later
            // header row moves into the matching extra row layout of that MultiTableRow. That row
            // layout is then made visible.
            LinearLayout rctTableRow = getFirstTableRowLayout(nRow);

            ArrayList<TextView> arTextView = new ArrayList<TextView>();
            for( nCol = 0; nCol < arAtom.getCount() ; nCol++ ){
                TextView targetView = this.getListViewSubItem(nRow, nCol);
                arTextView.add( targetView );
            }

            for( nCol = 0; nCol < arAtom.getCount() ; nCol++ )
            {
                BrowseAtom atomBrowse = (BrowseAtom)arAtom.getAt(nCol);
                int nRowIndex = atomBrowse.getHeaderRowIndex();

                if(nRowIndex > 0) {
                    LinearLayout rctTableRowSrc = this.getTableRowLayout(nRow,nRowIndex);
                    if( rctTableRow != rctTableRowSrc ) {
                        TextView viewChild = arTextView.get(nCol);
                        rctTableRow.removeView(viewChild);
                        rctTableRowSrc.addView(viewChild);
                        rctTableRowSrc.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * SINGLELINE AutoWrap 설정
     * @param objAtom
     */
    public void setSingleLineAutoWrap( Atom objAtom )
    {
        // Undoes the multiline layout. Every column goes to header row 0, the extra header rows
        // are hidden, and all header views and cells are moved back into the first row layouts.
        Rect rcAtom = GraphicLib.getScaleRect( objAtom.getRect() );
        BrowseAttrib objAttrib = (BrowseAttrib) objAtom.getAttrib();

        setAutoWrapHeaderControl(objAttrib, rcAtom, false);
        setVisibleColumnHeader(objAtom, false);

        int nRowCount = this.browseListView.getDataRowCount();

        CObArray arAtom = objAttrib.getBrowseAtoms();

        LinearLayout rctListViewHeader = this.browseListView.getColumnHeader().getFirstHeaderControl();

        // header singleline 으로 이동
        for( int nCol = 0; nCol < arAtom.getCount() ; nCol++ ){


            // A header view is moved only if its current parent is not the first header control,
            // and it is appended at the end of that control.
            ColumnItemView viewColumn = this.browseListView.getColumnHeader().getColumnItem(nCol);
            if( viewColumn != null ) {
                LinearLayout rctHeader = (LinearLayout) viewColumn.getParent();
                if( rctHeader != rctListViewHeader ) {
                    rctHeader.removeView( viewColumn );
                    rctListViewHeader.addView( viewColumn );
                }
            }

            // data 표시
            for( int nRow = 0; nRow < nRowCount; nRow++ )
            {
                LinearLayout rctTableRow = this.getFirstTableRowLayout( nRow );

                // Each cell is returned to its row's first layout. An extra row layout left with
                // no children is set to GONE so it takes no space.
                TextView viewChild = this.getListViewSubItem(nRow, nCol);
                if( viewChild != null ) {
                    LinearLayout rctTableRowSrc = (LinearLayout) viewChild.getParent();
                    if( rctTableRowSrc != rctTableRow ) {
                        rctTableRowSrc.removeView(viewChild);
                        rctTableRow.addView(viewChild);
                        if(rctTableRowSrc.getChildCount() == 0){
                            rctTableRowSrc.setVisibility(View.GONE);
                        }


                    }
                }
            }
        }
    }

    /**
     * wrapping Header 조정은 한다.
     * @param objAttrib
     * @param rcAtom
     * @param bAutoWrap
     */
    public void setAutoWrapHeaderControl( BrowseAttrib objAttrib, Rect rcAtom, boolean bAutoWrap ){
        // With wrapping on, columns are packed greedily into rows by scaled width. Hidden columns
        // count as zero width. When the running sum passes the atom width, a new row starts with
        // that column at position 0 and the sum restarts at its width. Example: width 300 and
        // columns of 120, 120 and 120 give running sums of 120, 240 and 360. The third column
        // therefore lands on row 1 at position 0, and the header row count becomes 2.
        int nRow = 0;
        if( bAutoWrap==true ) {
            int nCol = 0;
            int iSumCol = 0;
            CObArray arAtom = objAttrib.getBrowseAtoms();
            for (int i = 0; i < arAtom.getCount(); i++) {
                BrowseAtom atomBrowse = (BrowseAtom) arAtom.getAt(i);
                int fWidthBrowseAtom = (int) ( atomBrowse.getRealLen() * GraphicLib.s_fScale );
                if (atomBrowse.getDisplayOrHide() != 0)
                    fWidthBrowseAtom = 0;
                iSumCol += fWidthBrowseAtom;
                if (iSumCol > rcAtom.width()) {
                    nRow++;
                    nCol = 0;
                    iSumCol = fWidthBrowseAtom;
                }
                atomBrowse.setHeaderRowIndex( nRow, nCol );
                nCol++;
            }
        } else {
            // With wrapping off, every column is put on row 0 at its own index, so the header row
            // count is 1.
            CObArray arAtom = objAttrib.getBrowseAtoms();
            for( int i = 0 ; i < arAtom.getCount() ; i++ ){
                BrowseAtom atomBrowse = (BrowseAtom) arAtom.getAt(i);
                atomBrowse.setHeaderRowIndex(0, i);
            }
        }
        this.setHeaderRowCount(nRow+1);
    }


    protected void setVisibleColumnHeader( Atom objAtom, boolean bVisible ){
        // Row 0 of the header is never hidden. Only rows from index 1 are shown or hidden.
        int nRowCount = this.browseListView.getColumnHeader().getHeaderViewCount();
        for( int nRow = 1 ; nRow < nRowCount; nRow++ ){
            LinearLayout rct = this.browseListView.getColumnHeader().getHeaderControl(nRow);
            if( bVisible == true ) {
                rct.setVisibility( View.VISIBLE );
            } else {
                rct.setVisibility( View.GONE );
            }
        }
        // After visibility changes, the control is moved to the atom's rectangle and the header is
        // resized to the new number of rows.
        objAtom.moveControl( this, objAtom.getRect() );
        Rect rcAtom = GraphicLib.getScaleRect( objAtom.getRect() );
        BrowseAttrib objAttrib = (BrowseAttrib) objAtom.getAttrib();
        resetLayoutColumnHeader(objAttrib, rcAtom);
    }

    /**
     * Data rows sit at even child indices of the table layout, so data row 3 is child 6. A row
     * index past the end returns null, as do the two helpers below.
     */
    public LinearLayout getFirstTableRowLayout( int nRow ){
        TableLayout tblRow = this.browseListView.getTableLayout();

        int nRowIndex = nRow*2;
        if( nRowIndex < tblRow.getChildCount() ){

            MultiTableRow multiRow = (MultiTableRow) tblRow.getChildAt( nRowIndex );
            if( multiRow != null ){
                return multiRow.getFirstTableRowLayout();
            }
        }
        return null;
    }

    public TextView	getListViewSubItem(int nRow, int nCol) {
        TableLayout tblRow = this.browseListView.getTableLayout();

        int nRowIndex = nRow*2;
        if( nRowIndex < tblRow.getChildCount() ){
            MultiTableRow multiRow = (MultiTableRow)tblRow.getChildAt( nRowIndex );
            if( multiRow != null ){
                return (TextView) multiRow.getSubItemView( nCol );
            }
        }
        return null;
    }

    public LinearLayout getTableRowLayout( int nRow, int nRowIdex ){

        TableLayout tblRow = this.browseListView.getTableLayout();
        int nRowIndex = nRow*2;
        if( nRowIndex < tblRow.getChildCount() ){

            MultiTableRow multiRow = (MultiTableRow)tblRow.getChildAt(nRowIndex);
            if( multiRow != null ){
                return multiRow.getTableRowLayout( nRowIdex );
            }
        }
        return null;
    }

    public void setHeaderRowCount( int nHeaderRowCount ){
        this.browseListView.setHeaderRowCount( nHeaderRowCount );
    }

    /**
     * 컬럼 재 배치
     */
    protected void resetLayoutColumnHeader( BrowseAttrib objBrowseAttrib, Rect rcAtom )
    {
        if( this.browseListView.getColumnHeader() != null )
        {
            int iWidth = rcAtom.width();
            // Header height is the height of one header row times the row count, for example 30
            // times 2 gives 60. It is placed by margins at the atom's scaled left and top, with
            // the atom's full width.
            int iHeight = this.browseListView.getHeaderColumnHeight()*this.browseListView.getHeaderRowCount();

            int iLeft = rcAtom.left;
            int iTop = rcAtom.top;
            android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(iWidth, iHeight));
            param.setMargins( iLeft, iTop, 0, 0 );
            this.browseListView.getColumnHeader().setLayoutParams( param );
        }
    }
    public String getCellData(int row, int col){
        return getBrowseListView().getValue(row,col);
    }
    /**
     * Null until the spinner reports a selection. After that it is a browse variable name or an
     * empty string.
     */
    public String getSpinVal(){
        return spin_val;
    }
    public LinearLayout getEntirelayout(){
        return fullSet;
    }
    public BrowseListView getBrowseListView() {
        return browseListView;
    }
    public  int getTotalPage(){
        return totalPage;
    }
    public void setTotalPage(int totalPage){
        this.totalPage = totalPage;
    }
    public void setCurrentPage(int num){
        this.currentPage = num;
    }
    public int getCurrentPage(){
        return currentPage;
    }
    /**
     * Returns the live window array rather than a copy, so callers that write to it change what
     * the next addTextView shows.
     */
    public int[] getPageViewlist(){
        return pageViewlist;
    }
    /**
     * Returns how many rows the current page holds. A count below one visible page is returned as
     * is. For a larger count, the full count is returned only when the current page equals the
     * window's last page number, and one page of visible rows otherwise. With 10 visible rows, 7
     * gives 7, and 25 gives 10 unless on that last page, where it gives 25. It returns 0 when the
     * list has no rows array.
     */
    public int getItemNumber(int itemNum){
        int pageUnit;
        pageUnit = itemNum ;
        if(getBrowseListView().arTableRow != null) {
            int currentpage = getCurrentPage();
            int tmpNumber = pageUnit/objAttrib.getVisibleRow();
            if (tmpNumber == 0) {
                pageUnit = itemNum;
            } else {
                if (currentpage == pageViewlist[1]) {
                    pageUnit = itemNum;
                } else {
                    pageUnit = objAttrib.getVisibleRow();
                }
            }


        }else{
            pageUnit = 0;
        }

        return pageUnit;

    }
    public TableLayout getSearchdata() {
        return searchdata;
    }

    public TableLayout getSearchpage() {
        return searchpage;
    }
    public RelativeLayout getColumnHeader() {
        return columnHeader;
    }
}
