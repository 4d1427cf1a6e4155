/*
 * Search entry screen. Pressing search or Enter in the box records the term in a history list
 * stored as a string under the "lishi" SharedPreferences key, then opens RecruitSearchActivity
 * with it. HomeSearchListAdapter shows that history, reloaded in onResume, and tapping an entry
 * searches it again. mList_lishi is the in-memory history: onResume replaces it, the editor action
 * appends to it and writes it back, and clearClick empties it together with the adapter and the
 * stored key.
 */
package com.zalnonex.huaifuwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.HomeSearchListAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class Home2SearchActivity extends BaseActivity implements HomeSearchListAdapter.OnitemClickListener {

    private LinearLayout mLl1;
    private ClearEditText mEtSearchHome;
    private View mV1;
    private TextView mT1;
    private LinearLayout mL1;
    private RecyclerView mRvSearchHomeList;
    private TextView mTvClear;
    private RelativeLayout mRlZanwu;
    private ConstraintLayout mClDialog;
    private RecyclerView mRvGrid;
    /**
     * Replaced in onResume by the raw list from StringUtil.StringToList; contains() compares
     * entries by String equality.
     */
    private List<Object> mList_lishi = new ArrayList<>();
    private HomeSearchListAdapter homeSearchListAdapter;
    /**
     * Last term searched, passed on to RecruitSearchActivity.
     */
    private String keyWords = "";


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, Home2SearchActivity.class);
        activity.startActivity(intent);
    }


    @Override
    public void initView() {
        mLl1 = findViewById(R.id.ll1);
        mEtSearchHome = findViewById(R.id.et_search_home);
        mV1 = findViewById(R.id.v1);
        mT1 = findViewById(R.id.t1);
        mL1 = findViewById(R.id.l1);
        mRvSearchHomeList = findViewById(R.id.rv_search_home_list);
        mTvClear = findViewById(R.id.tv_clear);
        mRlZanwu = findViewById(R.id.rl_zanwu);
        mClDialog = findViewById(R.id.cl_dialog);
        mRvGrid = findViewById(R.id.rv_grid);
        setStatusBar("#21adfd", true);
    }

    @Override
    public void initData() {
        // The adapter is created here because onResume loads the history into it with newsItems.
        initListAdapter();
        search();
    }

    private void search() {
        mEtSearchHome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is sent for a hardware Enter. A soft keyboard search comes first with a
                // null event and is ignored; left unconsumed, it comes back as an Enter key with an
                // event, which searches once.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        Utils.HideKeyboard(mEtSearchHome);

                        // Empty input sets keyWords to "" and then shows a toast and returns
                        // without saving or searching.
                        if (v.length() == 0) {
                            keyWords = "";
                        } else {
                            keyWords =v.getText().toString() ;
                        }
                        if (v.length()==0){
                            showToast("输入不能为空");
                            return false;
                        }

                        // A duplicate term is not added again, and the whole list is re-serialised
                        // on each add; history [a] plus a new search "b" is stored as a two-item
                        // list.
                        if (!mList_lishi.contains(v.getText().toString())) {
                            mList_lishi.add(v.getText().toString());
                            SharePreferencesUtil.putString(Home2SearchActivity.this, "lishi", StringUtil.ListToString(mList_lishi));
                        }

                        // Shows the empty-state view; onResume sets visibility again from the
                        // stored history when the user returns.
                        mRlZanwu.setVisibility(View.VISIBLE);

                        RecruitSearchActivity.start(getTargetActivity(),keyWords);
                    }
                }
                // Always returns false, so the soft-keyboard action is never consumed, which the
                // event check above depends on.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume. A blank value hides the clear button and shows the empty view;
        // otherwise the parsed list replaces mList_lishi and fills the adapter.
        String lishi = SharePreferencesUtil.getString(this, "lishi");
        if (StringUtil.isBlank(lishi)) {
            mTvClear.setVisibility(View.GONE);
            mRlZanwu.setVisibility(View.VISIBLE);
        } else {
            mTvClear.setVisibility(View.VISIBLE);
            mRlZanwu.setVisibility(View.GONE);

            List strings = StringUtil.StringToList(lishi);
            mList_lishi = strings;
            homeSearchListAdapter.newsItems(strings);
        }
    }
    private void initListAdapter() {
        mRvSearchHomeList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        homeSearchListAdapter = new HomeSearchListAdapter(this);
        homeSearchListAdapter.setonActivityClickListener(this);
        mRvSearchHomeList.setAdapter(homeSearchListAdapter);
    }

    public void cancelClick(View view) {
        closeActivity();
    }

    /**
     * Adapter, stored key and in-memory list are cleared together, so the next search starts a new
     * history.
     */
    public void clearClick(View view) {
        homeSearchListAdapter.clear();
        SharePreferencesUtil.remove(this, "lishi");
        mList_lishi.clear();
        mTvClear.setVisibility(View.GONE);
        mRlZanwu.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the cl_dialog overlay; disDialogClick hides it again.
     */
    public void selTypeClick(View view) {
        mClDialog.setVisibility(View.VISIBLE);
    }

    public void disDialogClick(View view) {
        mClDialog.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_home2;
    }

    /**
     * Re-searching from history neither re-adds the term nor reorders the list.
     */
    @Override
    public void onitemClick(int position, String value) {
        keyWords=value;
        RecruitSearchActivity.start(getTargetActivity(),keyWords);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 together with result code 3 closes this screen; any other result
        // leaves it open.
        if (requestCode==1&&resultCode==3){
            closeActivity();
        }

    }
}
