/*
 * Builds a white dialog from an optional title with sub title, a message, a custom content view
 * and up to two buttons, and shows it as an AlertDialog whose content is replaced by that layout.
 * Setters only create and store the pieces. show assembles them in getDialogView, rebuilds the
 * button row and wires click, cancel and dismiss handling. The showMessageDialog overloads chain,
 * each adding a button or listener before delegating, and all end in show. Stored views survive
 * between calls, so one builder can be shown again after its pieces are detached from the earlier
 * dialog.
 */
package com.bralador.pqandroid.fragment.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public class LauncherDialogBuilder {

    /**
     * Default sizes in sp, the unit TextView.setTextSize applies to a bare number.
     */
    public final static int DEFAULT_TEXT_SIZE_TITLE = 19;
    public final static int DEFAULT_TEXT_SIZE_SUB_TITLE = 14;
    public final static int DEFAULT_TEXT_SIZE_MESSAGE = 16;
    public final static int DEFAULT_TEXT_SIZE_BUTTON = 16;

    /**
     * Read from resources when the class is first loaded, so ContextApplication must already have
     * an instance at that point.
     */
    public final static String DEFAULT_TEXT_POSITIVE_BUTTON =  ContextApplication.getInstance().getResources().getString(R.string.msg_msgBox_2);
    public final static String DEFAULT_TEXT_NEGATIVE_BUTTON =  ContextApplication.getInstance().getResources().getString(R.string.msg_msgBox_13);

    private Context m_context;
    private LinearLayout m_llTitleWrapper = null;
    private TextView m_tvSubTitle = null;
    private TextView m_tvMessage = null;
    private LinearLayout m_llContentWrapper = null;
    private LinearLayout m_llButtonWrapper = null;
    private LauncherDialogBasicListener m_basicListener = null;
    private LauncherDialogAdditionalListener m_additionalListener = null;
    private Button m_positiveButton = null;
    private Button m_negativeButton = null;
    /**
     * Set by show and cleared by the dismiss listener, so the button handlers only dismiss a
     * dialog that is still showing.
     */
    private AlertDialog m_dialog = null;

    /**
     * When false, the positive button runs the basic listener but leaves the dialog open.
     */
    private boolean m_bDismissOnPositiveButtonClick = true;

    public LauncherDialogBuilder(Context context) {
        m_context = context;
    }

    public AlertDialog show() {
        // AlertDialog.Builder.show creates and displays the dialog first; setContentView then
        // replaces its whole content with the layout built from the stored pieces.
        m_dialog = new AlertDialog.Builder(m_context).show();
        m_dialog.setContentView(getDialogView());
        // Cancel fires on back or outside touches; dismissal from the buttons does not trigger it,
        // so onCancelDialog and onClickNegativeButton are separate paths.
        m_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(m_additionalListener != null)
                    m_additionalListener.onCancelDialog();
            }
        });
        m_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                m_dialog = null;
            }
        });
        return m_dialog;
    }

    public AlertDialog showMessageDialog(CharSequence titleText, CharSequence messageText) {
        setTitle(titleText);
        setMessage(messageText);
        // Always installs the default positive button, replacing any custom one set before this
        // call; a null title leaves the title block out.
        setPositiveButton();
        show();
        return m_dialog;
    }

    public AlertDialog showMessageDialog(CharSequence titleText, CharSequence messageText, LauncherDialogBasicListener listener) {
        setLauncherDialogBasicListener(listener);
        showMessageDialog(titleText, messageText);
        return m_dialog;
    }

    public AlertDialog showMessageDialog(CharSequence titleText, CharSequence messageText, LauncherDialogBasicListener basicListener, LauncherDialogAdditionalListener additionalListener) {
        // The negative button and additional listener are set here. The three-argument form then
        // adds the basic listener, and the two-argument form adds title, message and the positive
        // button before showing.
        setNegativeButton();
        setLauncherDialogAdditionalListener(additionalListener);
        showMessageDialog(titleText, messageText, basicListener);
        return m_dialog;
    }

    private LinearLayout getDialogView() {
        LinearLayout llDialog = new LinearLayout(m_context);
        LinearLayout.LayoutParams objLLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llDialog.setLayoutParams(objLLParam);
        llDialog.setPadding(dpToPx(20), dpToPx(15), dpToPx(20), dpToPx(20));
        llDialog.setOrientation(LinearLayout.VERTICAL);
        llDialog.setGravity(Gravity.CENTER);
        llDialog.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.dialog_shape_white));

        // Views kept by the builder may still sit in the layout of a dialog shown earlier.
        detachFromParent(m_tvSubTitle);
        detachFromParent(m_llTitleWrapper);
        detachFromParent(m_tvMessage);
        detachFromParent(m_llContentWrapper);
        detachFromParent(m_positiveButton);
        detachFromParent(m_negativeButton);

        // The sub title appears only inside the title wrapper, below the divider line, so a sub
        // title set without a title is not shown; the dialog order is title, message, content,
        // buttons.
        if(m_llTitleWrapper != null) {
            if(m_tvSubTitle != null)
                m_llTitleWrapper.addView(m_tvSubTitle);
            llDialog.addView(m_llTitleWrapper);
        }

        if(m_tvMessage != null)
            llDialog.addView(m_tvMessage);

        if(m_llContentWrapper != null)
            llDialog.addView(m_llContentWrapper);

        // The row is rebuilt on every show so it matches the buttons set now; the buttons were
        // already detached from any earlier row above.
        bulidButtonWrapper();
        if(m_llButtonWrapper != null)
            llDialog.addView(m_llButtonWrapper);

        return llDialog;
    }

    private void bulidButtonWrapper() {
        // With neither button set, the dialog gets no button row at all.
        if(m_positiveButton == null && m_negativeButton == null) {
            m_llButtonWrapper = null;
            return;
        }

        m_llButtonWrapper = new LinearLayout(m_context);
        LinearLayout.LayoutParams objLLParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        objLLParam.setMargins(dpToPx(15), dpToPx(5), dpToPx(15), 0);
        m_llButtonWrapper.setLayoutParams(objLLParam);
        m_llButtonWrapper.setOrientation(LinearLayout.HORIZONTAL);
        m_llButtonWrapper.setGravity(Gravity.CENTER);

        if(m_positiveButton != null) {
            LinearLayout.LayoutParams objBtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            m_llButtonWrapper.addView(m_positiveButton, objBtnParam);
            m_positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(m_basicListener != null)
                        m_basicListener.onClickPositiveButton();
                    // The listener runs first, then dismiss; the null check covers a click
                    // arriving after the dialog was already dismissed.
                    if(m_dialog != null && m_bDismissOnPositiveButtonClick == true)
                        m_dialog.dismiss();
                }
            });
        }

        if(m_positiveButton != null && m_negativeButton != null) {
            RelativeLayout dummyWrapper = new RelativeLayout(m_context);
            // A fixed 25 dp spacer separates the two buttons only when both exist.
            LinearLayout.LayoutParams objWrapperParam = new LinearLayout.LayoutParams(dpToPx(25), LinearLayout.LayoutParams.WRAP_CONTENT);
            m_llButtonWrapper.addView(dummyWrapper, objWrapperParam);
        }

        if(m_negativeButton != null) {
            LinearLayout.LayoutParams objBtnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            m_llButtonWrapper.addView(m_negativeButton, objBtnParam);
            m_negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(m_additionalListener != null)
                        m_additionalListener.onClickNegativeButton();
                    // Unlike the positive button, this one always dismisses.
                    if(m_dialog != null)
                        m_dialog.dismiss();
                }
            });
        }
    }

    public void setTitle(CharSequence titleText) {
        setTitle(titleText, DEFAULT_TEXT_SIZE_TITLE);
    }

    public void setTitle(CharSequence titleText, int spTitleTextSize) {
        // A null title clears any earlier title, so the next show drops the title block.
        if(titleText == null) {
            m_llTitleWrapper = null;
            return;
        }

        m_llTitleWrapper = new LinearLayout(m_context);
        LinearLayout.LayoutParams objLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        objLLParams.bottomMargin = dpToPx(7);
        m_llTitleWrapper.setLayoutParams(objLLParams);
        m_llTitleWrapper.setOrientation(LinearLayout.VERTICAL);

        TextView tvTitle = LayoutManager.createSingleLineTextView(m_context, titleText, spTitleTextSize, R.color.launcher_blue);
        LinearLayout.LayoutParams objLLParamWrapper = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTitle.setTypeface(null, Typeface.BOLD);
        m_llTitleWrapper.addView(tvTitle, objLLParamWrapper);

        // A 1 dp blue line placed 6 dp below the title text acts as the divider.
        RelativeLayout dummyWrapper = new RelativeLayout(m_context);
        LinearLayout.LayoutParams objLLParamDummy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        objLLParamDummy.topMargin = dpToPx(6);
        dummyWrapper.setBackgroundColor(m_context.getResources().getColor(R.color.launcher_blue));
        m_llTitleWrapper.addView(dummyWrapper, objLLParamDummy);
    }

    public void setSubTitle(CharSequence titleText) {
        setSubTitle(titleText, DEFAULT_TEXT_SIZE_SUB_TITLE);
    }

    public void setSubTitle(CharSequence titleText, int spTitleTextSize) {
        // Null clears any earlier sub title, as with the title.
        if(titleText == null) {
            m_tvSubTitle = null;
            return;
        }

        m_tvSubTitle = new TextView(m_context);
        LinearLayout.LayoutParams objParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        objParam.topMargin = dpToPx(3);

        m_tvSubTitle.setText(titleText);
        m_tvSubTitle.setTextColor(m_context.getResources().getColor(R.color.launcher_blue));
        m_tvSubTitle.setTextSize(spTitleTextSize);
        m_tvSubTitle.setLayoutParams(objParam);
    }

    /**
     * The caller's layout is added as-is below the message and is detached from any previous
     * parent on each show.
     */
    public void setContentView(LinearLayout llContentWrapper) {
        m_llContentWrapper = llContentWrapper;
    }

    public void setMessage(CharSequence messagge) {
        setMessage(messagge, DEFAULT_TEXT_SIZE_MESSAGE);
    }

    public void setMessage(CharSequence messagge, int spTextSize) {
        // Unlike title and sub title, a null message still creates a text view, which shows empty
        // and keeps its 15 dp bottom margin.
        m_tvMessage = new TextView(m_context);
        LinearLayout.LayoutParams objParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        objParam.bottomMargin = dpToPx(15);
        m_tvMessage.setLayoutParams(objParam);

        m_tvMessage.setTextColor(m_context.getResources().getColor(R.color.launcher_black));
        m_tvMessage.setText(messagge);
        m_tvMessage.setTextSize(spTextSize);
    }

    private Button createDialogButton(CharSequence btnText, int spTextSize) {
        Button btn = new Button(m_context);
        btn.setPadding(dpToPx(25), dpToPx(10), dpToPx(25), dpToPx(10));
        btn.setGravity(Gravity.CENTER);
        btn.setSingleLine();
        btn.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.btn_bg_config_basebtn));
        btn.setTextColor(m_context.getResources().getColorStateList(R.drawable.btn_text_config_basebtn));
        btn.setTextSize(spTextSize);
        btn.setText(btnText);

        return btn;
    }

    public void setPositiveButton() {
        setPositiveButton(DEFAULT_TEXT_POSITIVE_BUTTON, DEFAULT_TEXT_SIZE_BUTTON);
    }

    public void setPositiveButton(CharSequence btnText) {
        setPositiveButton(btnText, DEFAULT_TEXT_SIZE_BUTTON);
    }

    public void setPositiveButton(CharSequence btnText, int spTextSize) {
        // Each call makes a fresh button and drops the old one; its click listener is attached
        // later in bulidButtonWrapper.
        m_positiveButton = createDialogButton(btnText, spTextSize);
    }

    public void setNegativeButton() {
        setNegativeButton(DEFAULT_TEXT_NEGATIVE_BUTTON, DEFAULT_TEXT_SIZE_BUTTON);
    }

    public void setNegativeButton(CharSequence btnText) {
        setNegativeButton(btnText, DEFAULT_TEXT_SIZE_BUTTON);
    }

    public void setNegativeButton(CharSequence btnText, int spTextSize) {
        m_negativeButton = createDialogButton(btnText, spTextSize);
    }

    public void setLauncherDialogBasicListener(LauncherDialogBasicListener listener) {
        m_basicListener = listener;
    }

    public void setLauncherDialogAdditionalListener(LauncherDialogAdditionalListener listener) {
        m_additionalListener = listener;
    }

    public void setDismissOnPositiveButtonClick(boolean dismiss) {
        m_bDismissOnPositiveButtonClick = dismiss;
    }

    private int dpToPx(int dp) {
        return LayoutManager.dpToPx(dp);
    }

    /**
     * Lets a stored view join a new layout, since Android throws if a view that already has a
     * parent is added again.
     */
    private void detachFromParent(View view) {
        if(view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Called on positive clicks only, before any dismiss.
     */
    public interface LauncherDialogBasicListener {
        public void onClickPositiveButton();
    }

    /**
     * Called on cancel and on negative clicks; a negative click dismisses without calling
     * onCancelDialog.
     */
    public interface LauncherDialogAdditionalListener {
        public void onCancelDialog();
        public void onClickNegativeButton();
    }
}
