/*
 * A settings screen selects one of three display modes and saves the choice. The buttons are set
 * up from the saved mode in the shared EnvironmentInfo that comes from the host MenuFileActivity.
 * Each tap marks one button selected, sets the mode and a matching ratio flag, shows an
 * explanation and saves at once. Pressing back saves again and leaves back handling to the
 * activity. initBtns needs the layout already inflated and the environment info already fetched.
 */
package com.bralador.pqandroid.fragment.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.dialog.MessageDialog;

public class AppScreenFragment extends Fragment implements MenuFileActivity.OnBackButtonClickListener {
    /**
     * Sent to the host's navigation bar; the file manager fragment sends 10.
     */
    private static final int VIEW_STATE = 11;

    private EnvironmentInfo m_objEnvironmentInfo;

    private View m_appScreenFragment;

    private LinearLayout m_llBtnFill;//전체를 채우기 화면활성화
    private LinearLayout m_llBtnTop;//원본의 가로비율 화면 활성화
    private LinearLayout m_llBtnCenter;//콘텐츠 보기 화면 활성화
    /**
     * Mode 1 is fill, 0 is top with the original ratio, and 2 is center or content. These start as
     * 0 and true and are loaded from the saved mode when the buttons are set up.
     */
    private int m_nDisplaystate = 0;
    /**
     * The ratio flag is false only for fill mode 1 and true for modes 0 and 2.
     */
    private boolean m_bDisplayrate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuFileActivity menuFileActivity = ((MenuFileActivity) getActivity());
        menuFileActivity.changeNaviBarState(VIEW_STATE);
        menuFileActivity.setOnBackButtonClickLinstener(this);
        m_objEnvironmentInfo = ((MenuFileActivity) getActivity()).getEnvironmentInfo();

        m_appScreenFragment = inflater.inflate(R.layout.fragment_config_app_screen, container, false);
        ImageButton btnAppScreen = (ImageButton) m_appScreenFragment.findViewById(R.id.btn_titlebar_back);
        menuFileActivity.initBackBtn(btnAppScreen);
        // Must run after the layout is inflated and m_objEnvironmentInfo is set, because it reads
        // both.
        initBtns();

        // Runs after the buttons are set up, and changes the ratio flag only on the shared object;
        // the change is not written to disk until updateEnvironmentInfo runs.
        if(m_objEnvironmentInfo.getDispalyMode() == 1){
            m_objEnvironmentInfo.setDisplaystate(false);
        }
        return m_appScreenFragment;
    }

    /**
     * Copies both fields into the shared info and writes the common properties under the deploy
     * folder, so the choice lasts across restarts.
     */
    public void updateEnvironmentInfo(){
        m_objEnvironmentInfo.setDispalyMode(m_nDisplaystate);
        m_objEnvironmentInfo.setDisplaystate(m_bDisplayrate);
        EnvManager objEnv = new EnvManager();
        objEnv.saveCommonProperties(FileLib.getDeployDir(), m_objEnvironmentInfo, 7);
    }

    public void initBtns(){
        m_llBtnFill = (LinearLayout)m_appScreenFragment.findViewById(R.id.ll_btn_fill_parent);
        m_llBtnTop = (LinearLayout)m_appScreenFragment.findViewById(R.id.ll_btn_parent_top);
        m_llBtnCenter = (LinearLayout)m_appScreenFragment.findViewById(R.id.ll_btn_parent_center);

        //전체채우기 했을때
        m_nDisplaystate = m_objEnvironmentInfo.getDispalyMode();
        // The flag is derived from the saved mode: mode 1 gives false, and mode 0 or 2 gives true.
        m_bDisplayrate = m_nDisplaystate != 1;
        // For a saved mode of 0, 1 or 2, exactly one button is selected; any other value leaves
        // all three unselected.
        m_llBtnFill.setSelected(m_nDisplaystate == 1);
        m_llBtnTop.setSelected(m_nDisplaystate == 0);
        m_llBtnCenter.setSelected(m_nDisplaystate == 2);
        m_llBtnFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_llBtnFill.setSelected(true);
                m_llBtnTop.setSelected(false);
                m_llBtnCenter.setSelected(false);
                m_nDisplaystate = 1;
                m_bDisplayrate = false;
                MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_setupdisplayactivity_1).toString(), getText(R.string.msg_setupdisplayactivity_1).toString());
                // Saves right after each tap, so the choice is kept even if the user never presses
                // back.
                updateEnvironmentInfo();
            }
        });

        //원본가로 비율화면할때
        m_llBtnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_llBtnFill.setSelected(false);
                m_llBtnTop.setSelected(true);
                m_llBtnCenter.setSelected(false);
                m_nDisplaystate = 0;
                m_bDisplayrate = true;
                MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_setupdisplayactivity_1).toString(), getText(R.string.msg_setupdisplayactivity_2).toString());
                updateEnvironmentInfo();

            }
        });

        //콘텐츠 보기
        m_llBtnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_llBtnFill.setSelected(false);
                m_llBtnTop.setSelected(false);
                m_llBtnCenter.setSelected(true);
                m_nDisplaystate = 2;
                m_bDisplayrate = true;
                MessageDialog.showAlertDialog(getActivity(), getText(R.string.msg_setupdisplayactivity_1).toString(), getText(R.string.msg_setupdisplayactivity_3).toString());
                updateEnvironmentInfo();

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        updateEnvironmentInfo();
        // Saves the current choice, then returns false so the activity goes on with its normal
        // back handling.
        return false;
    }
}
