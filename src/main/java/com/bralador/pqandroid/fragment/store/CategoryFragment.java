/*
 * Shows a store list of apps or books, filtered by a category spinner, order and paid spinners and
 * a search box. The constructor reads an optional keyword, library type and category from a map
 * and fills in defaults. onCreateView builds the spinner for the current type and selects the
 * matching entry. Spinner choices and the app and book buttons both write into the inherited query
 * condition and then call resetListItem, so m_nLibType_cur and m_nCategory_cur are the state they
 * share.
 */
package com.bralador.pqandroid.fragment.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.MenuFileActivity;

import java.util.HashMap;

public class CategoryFragment extends AppListFragment implements MenuFileActivity.OnBackButtonClickListener {
    static public final String BUNDLE_KEY_SEARCH_KEYWORD = "search_keyword";
    static public final String BUNDLE_KEY_CATEGORY = "category";
    /**
     * Codes 1 to 5 belong to the app list and codes 6 to 8 to the book list. Each code's spinner
     * position is its offset from the first code of its group.
     */
    static public final int CATEGORY_ALL_APP = 1;
    static public final int CATEGORY_APP_ENTER = 2;
    static public final int CATEGORY_APP_EDU = 3;
    static public final int CATEGORY_APP_LIFE = 4;
    static public final int CATEGORY_APP_BIZ = 5;
    static public final int CATEGORY_ALL_BOOK = 6;
    static public final int CATEGORY_BOOK_EDU = 7;
    static public final int CATEGORY_BOOK_GEN = 8;

    private static final int VIEW_STATE = 13;

    private Spinner m_spinnerCategory;
    private CharSequence m_searchKeyword;
    /**
     * Set by either library-type button and cleared by onBackPressed, so after one or more
     * switches the next back press is consumed.
     */
    private boolean m_bLibTypeIsChanged = false;

    /**
     * These are boxed so that a missing map entry reads as null. The constructor replaces null
     * with a default, so both are non-null afterwards.
     */
    private Integer m_nLibType_cur;
    private Integer m_nCategory_cur;

    public CategoryFragment() {
        this(null);
    }

    /**
     * A null map, or missing type and category entries, opens the app list on CATEGORY_ALL_APP. A
     * missing keyword stays null and is skipped in onCreateView.
     */
    public CategoryFragment(HashMap<String, Object> _bundle) {

        if (_bundle != null) {
            this.m_searchKeyword = (CharSequence) _bundle.get(BUNDLE_KEY_SEARCH_KEYWORD);
            m_nLibType_cur = (Integer) _bundle.get("library_type");
            m_nCategory_cur = (Integer) _bundle.get(BUNDLE_KEY_CATEGORY);
        }
        if (m_nCategory_cur == null) {
            m_nCategory_cur = CATEGORY_ALL_APP;
        }
        if (m_nLibType_cur == null) {
            m_nLibType_cur = LIB_TYPE_APP;
        }
    }

    /**
     * The hosting activity must be a MenuFileActivity for these casts to succeed.
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
        ((MenuFileActivity) getActivity()).changeNaviBarState(VIEW_STATE);
        ((MenuFileActivity) getActivity()).setOnBackButtonClickLinstener(this);

        View fragmentView = _inflater.inflate(R.layout.fragment_store_category, _container, false);

        ImageButton btn_titlebar_back = (ImageButton) fragmentView.findViewById(R.id.btn_titlebar_back);
        ((MenuFileActivity) getActivity()).initBackBtn(btn_titlebar_back);

        initSearchView(getActivity(), fragmentView, R.id.et_titlebar_search_key, R.id.imgbtn_titlebar_search);
        Spinner spinnerOrder = (Spinner) fragmentView.findViewById(R.id.spinner_order);
        initOrderSpinner(spinnerOrder, false);
        Spinner spinnerPaid = (Spinner) fragmentView.findViewById(R.id.spinner_paid);
        initPaidSpinner(spinnerPaid);

        this.m_spinnerCategory = (Spinner) fragmentView.findViewById(R.id.spinner_category);

        // The adapter for the current type must be installed before setCategorySpinnerPrompt picks
        // a position in it.
        initCategorySpinner();
        setCategorySpinnerPrompt();
        initLibTypeBtn(fragmentView, R.id.btn_app, R.id.btn_book, m_nLibType_cur);

        // The keyword goes into both the search field and the query condition's library name
        // before the list view is set up.
        if (m_searchKeyword != null) {
            m_etSearchKeyword.setText(m_searchKeyword);
            m_dbQueryCondition.setLibName(m_searchKeyword.toString());
        }

        initLibListView(fragmentView, R.id.lv_app_list);

        return fragmentView;
    }

    /**
     * Maps the code to its position in the current list. For example, CATEGORY_BOOK_EDU (7)
     * selects position 1, the second book entry. A code outside 1 to 8 leaves the selection
     * unchanged.
     */
    private void setCategorySpinnerPrompt() {
        switch (m_nCategory_cur) {
            case CATEGORY_ALL_APP:
                m_spinnerCategory.setSelection(0);
                break;
            case CATEGORY_APP_ENTER:
                m_spinnerCategory.setSelection(1);
                break;
            case CATEGORY_APP_EDU:
                m_spinnerCategory.setSelection(2);
                break;
            case CATEGORY_APP_LIFE:
                m_spinnerCategory.setSelection(3);
                break;
            case CATEGORY_APP_BIZ:
                m_spinnerCategory.setSelection(4);
                break;
            case CATEGORY_ALL_BOOK:
                m_spinnerCategory.setSelection(0);
                break;
            case CATEGORY_BOOK_EDU:
                m_spinnerCategory.setSelection(1);
                break;
            case CATEGORY_BOOK_GEN:
                m_spinnerCategory.setSelection(2);
                break;
        }
    }

    /**
     * Replaces the superclass's button listeners so that each press also records the switch for
     * onBackPressed.
     */
    @Override
    protected void initLibTypeBtn(View view, int resIdApp, int resIdBook, int nLibtype) {
        super.initLibTypeBtn(view, resIdApp, resIdBook, nLibtype);

        m_imgBtnApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_bLibTypeIsChanged = true;
                initLibListView(LIB_TYPE_APP);
            }
        });
        m_imgBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_bLibTypeIsChanged = true;
                initLibListView(LIB_TYPE_BOOK);
            }
        });
    }

    /**
     * Rebuilds the spinner for the new type, then resets the query condition to that type's "all"
     * code. This overrides the category that initCategorySpinner just wrote. m_nCategory_cur
     * itself is not changed here.
     */
    private void initLibListView(int nLibType) {
        this.m_nLibType_cur = nLibType;
        selectLibType(m_nLibType_cur);
        initCategorySpinner();

        if (this.m_nLibType_cur == LIB_TYPE_APP) {
            this.m_dbQueryCondition.initLibTypeApp();
            this.m_dbQueryCondition.setCategory(CATEGORY_ALL_APP);
        } else if (this.m_nLibType_cur == LIB_TYPE_BOOK) {
            this.m_dbQueryCondition.initLibTypeBook();
            this.m_dbQueryCondition.setCategory(CATEGORY_ALL_BOOK);
        }
        resetListItem();
    }

    /**
     * Copies m_nCategory_cur into the query condition. Any type other than LIB_TYPE_BOOK gets the
     * five app labels, and book gets three.
     */
    private void initCategorySpinner() {
        m_dbQueryCondition.setCategory(m_nCategory_cur);

        ArrayAdapter<String> categoryAdapter;
        if (m_nLibType_cur != LIB_TYPE_BOOK) {
            String[] strCategory = new String[]{getText(R.string.store_fragment_category_0).toString(),
                    getText(R.string.store_fragment_category_1).toString(),
                    getText(R.string.store_fragment_category_2).toString(),
                    getText(R.string.store_fragment_category_3).toString(),
                    getText(R.string.store_fragment_category_4).toString()};
            categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, strCategory);
        } else {
            String[] strCategory = new String[]{getText(R.string.store_fragment_category_0).toString(),
                    getText(R.string.store_fragment_category_5).toString(),
                    getText(R.string.store_fragment_category_6).toString()};
            categoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner, strCategory);
        }

        m_spinnerCategory.setAdapter(categoryAdapter);
        m_spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                CategoryFragment.this.m_spinnerCategory.setPrompt(adapterView.getItemAtPosition(position).toString());
                // The same position maps to different codes per type. For example, position 2
                // gives CATEGORY_APP_EDU (3) for apps and CATEGORY_BOOK_GEN (8) otherwise, and
                // positions 3 and 4 fall back to CATEGORY_ALL_BOOK for books.
                switch (position) {
                    case 0:
                        m_nCategory_cur = (m_nLibType_cur == LIB_TYPE_APP) ? CATEGORY_ALL_APP : CATEGORY_ALL_BOOK;
                        break;
                    case 1:
                        m_nCategory_cur = (m_nLibType_cur == LIB_TYPE_APP) ? CATEGORY_APP_ENTER : CATEGORY_BOOK_EDU;
                        break;
                    case 2:
                        m_nCategory_cur = (m_nLibType_cur == LIB_TYPE_APP) ? CATEGORY_APP_EDU : CATEGORY_BOOK_GEN;
                        break;
                    case 3:
                        m_nCategory_cur = (m_nLibType_cur == LIB_TYPE_APP) ? CATEGORY_APP_LIFE : CATEGORY_ALL_BOOK;
                        break;
                    case 4:
                        m_nCategory_cur = (m_nLibType_cur == LIB_TYPE_APP) ? CATEGORY_APP_BIZ : CATEGORY_ALL_BOOK;
                        break;
                }

                m_dbQueryCondition.setCategory(m_nCategory_cur);
                resetListItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Returns true and moves to the other type when a button switch happened since the last back
     * press. Otherwise it returns false and leaves the press unhandled here.
     */
    @Override
    public boolean onBackPressed() {
        if (m_bLibTypeIsChanged) {
            initLibListView((m_nLibType_cur == LIB_TYPE_APP) ? LIB_TYPE_BOOK : LIB_TYPE_APP);

            m_bLibTypeIsChanged = false;
            return true;
        }
        else {
            return false;
        }
    }
}
