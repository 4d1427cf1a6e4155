/*
 * Lets the user type a keyword, optionally pick a service type from a grid overlay, and then opens
 * SameCityServiceSearchActivity with the type id, type name, keyword and type list. The type data
 * arrives in the intent built by start, and initData reads it before building the grid that shows
 * it. Submitted keywords are added, without duplicates, to a history stored through
 * SharePreferencesUtil under the key "lishi". onResume reloads that history into the list each
 * time the page returns. Tapping a history entry searches again, and clearClick wipes both the
 * stored and the shown history.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.HomeSearchListAdapter;
import com.zalnonex.huaifuwang.adapter.SearchTypeGridAdapter;
import com.zalnonex.huaifuwang.base.BaseActivity;
import com.zalnonex.huaifuwang.bean.SameCityServiceTabTitleModel;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.zalnonex.huaifuwang.view.ClearEditText;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页，含搜索历史
 */
public class HomeSearchActivity extends BaseActivity implements HomeSearchListAdapter.OnitemClickListener {
    private ClearEditText mEtSearchHome;
    private RecyclerView mRvSearchHomeList;
    private HomeSearchListAdapter homeSearchListAdapter;
    /**
     * Search history entries as strings; onResume loads them from the stored text and search
     * appends to them, where contains relies on String equality to skip duplicates.
     */
    private List<Object> mList_lishi = new ArrayList<>();
    private TextView mTvClear;
    private RelativeLayout mRlZanwu;
    private LinearLayout mLl1;
    private static String TYPE_ID = "TYPE_ID";
    private static String TYPE_NAME = "TYPE_NAME";
    private static String TYPE_LIST = "TYPE_LIST";
    /**
     * Current type filter; it is first taken from the intent, replaced when a grid item is picked,
     * and sent with every search.
     */
    private  String mTypeId = "";
    private  String mTypeName = "";
    private  String keyWords = "";
    private  List<SameCityServiceTabTitleModel.DataBean> mTypeList = new ArrayList<>();
    private TextView mTvTypeName;
    private ConstraintLayout mClDialog;
    private RecyclerView mRvGrid;

    /**
     * The list is cast to Serializable for the extra, so callers must pass a Serializable
     * implementation such as ArrayList.
     */
    public static void start(Activity activity, String typeId, String typeName, List<SameCityServiceTabTitleModel.DataBean> typeList) {
        Intent i = new Intent(activity, HomeSearchActivity.class);
        i.putExtra(TYPE_ID, typeId);
        i.putExtra(TYPE_NAME, typeName);
        i.putExtra(TYPE_LIST, (Serializable) typeList);
        activity.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_home;
    }

    @Override
    public void initView() {

        mLl1 = findViewById(R.id.ll1);
        mTvTypeName = findViewById(R.id.tv_type_name);
        mEtSearchHome = findViewById(R.id.et_search_home);
        mRvSearchHomeList = findViewById(R.id.rv_search_home_list);
        mTvClear = findViewById(R.id.tv_clear);
        mClDialog = findViewById(R.id.cl_dialog);
        mRvGrid = findViewById(R.id.rv_grid);
        mRlZanwu = findViewById(R.id.rl_zanwu);
    }

    @Override
    public void initData() {
        // getIntents must run first, because it sets mTypeList, which initTypeAdapter then hands
        // to the grid.
        getIntents();
        initTypeAdapter();
        initListAdapter();
        search();

    }

    private void initTypeAdapter() {
        // Three columns, with a 10dp spacing converted to pixels for the current screen density.
        mRvGrid.setLayoutManager(new GridLayoutManager(getTargetActivity(), 3));
        int spacingInPixels = ScreenUtils.dip2px(getTargetActivity(),10);
        mRvGrid.addItemDecoration(new GridSpacingItemDecoration(3, spacingInPixels, false));
        // Picking a type updates the shown name and the id sent with later searches, then hides
        // the picker overlay.
        searchTypeGridAdapter = new SearchTypeGridAdapter(getTargetActivity(), new SearchTypeGridAdapter.OnItemListener() {
            @Override
            public void onItemClick(SameCityServiceTabTitleModel.DataBean bean) {
                mTypeName = StringUtil.checkStringBlank(bean.getFuwutype_name());
                mTvTypeName.setText(mTypeName);
                mTypeId = StringUtil.checkStringBlank(bean.getFuwutype_id());
                mClDialog.setVisibility(View.GONE);
            }
        });
        mRvGrid.setAdapter(searchTypeGridAdapter);
        searchTypeGridAdapter.newsItems(mTypeList);

    }

    /**
     * 搜索
     */
    private void search() {
         /*
         添加对输入法回车键的监听*/
        mEtSearchHome.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts IME_NULL (hardware Enter) or IME_ACTION_SEARCH. A soft-keyboard search
                // first delivers no KeyEvent and is skipped by the null check; left unconsumed, it
                // comes back as an Enter key with an event, which searches once.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (keyEvent != null) {
                        Utils.HideKeyboard(mEtSearchHome);
                        keyWords = textView.length() == 0 ? "" : textView.getText().toString();
                        //判断是否为空
                        if (textView.length() == 0) {
                            showToast("输入不能为空");
                            return false;
                        } else {
                            //判断是否有重复
                            if (!mList_lishi.contains(textView.getText().toString())) {
                                mList_lishi.add(textView.getText().toString());
                                SharePreferencesUtil.putString(HomeSearchActivity.this, "lishi", StringUtil.ListToString(mList_lishi));
                            }
                            mRlZanwu.setVisibility(View.VISIBLE);
                            //跳转到搜索结果界面
                            SameCityServiceSearchActivity.start(getTargetActivity(),mTypeId,mTypeName,keyWords,mTypeList);
                        }
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // History is reloaded on every resume, so entries added before opening the results page
        // appear on return; a blank value means there is no history and shows the empty view.
        String search_lishi = SharePreferencesUtil.getString(this, "lishi");
        if (StringUtil.isBlank(search_lishi)) {
            mTvClear.setVisibility(View.GONE);
            mRlZanwu.setVisibility(View.VISIBLE);
        } else {
            mTvClear.setVisibility(View.VISIBLE);
            mRlZanwu.setVisibility(View.GONE);
            mList_lishi = StringUtil.StringToList(search_lishi);
            homeSearchListAdapter.newsItems(mList_lishi);
        }
    }

    private SearchTypeGridAdapter searchTypeGridAdapter;

    private void initListAdapter() {
        mRvSearchHomeList.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        homeSearchListAdapter = new HomeSearchListAdapter(this);
        homeSearchListAdapter.setonActivityClickListener(this);
        mRvSearchHomeList.setAdapter(homeSearchListAdapter);
    }

    private void getIntents() {
        if (getIntent() != null) {
            mTypeId = getIntent().getStringExtra(TYPE_ID);
            mTypeName = getIntent().getStringExtra(TYPE_NAME);
            mTypeList = (List<SameCityServiceTabTitleModel.DataBean>) getIntent().getSerializableExtra(TYPE_LIST);
            mTvTypeName.setText(mTypeName);
        }
    }

    public void cancelClick(View view) {
        closeActivity();
    }

    public void clearClick(View view) {
        // Clears the view, the storage and the in-memory list together, so a later resume does not
        // bring the entries back.
        homeSearchListAdapter.clear();
        SharePreferencesUtil.remove(HomeSearchActivity.this, "lishi");
        mList_lishi.clear();
        mTvClear.setVisibility(View.GONE);
        mRlZanwu.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the type picker overlay; disDialogClick and a grid pick hide it again.
     */
    public void selTypeClick(View view) {
        mClDialog.setVisibility(View.VISIBLE);
    }

    public void disDialogClick(View view) {
        mClDialog.setVisibility(View.GONE);
    }


    @Override
    public void onitemClick(int position, String keyWords) {
        // A history tap reuses the entry as the keyword with the current type filter and leaves
        // the history unchanged.
        this.keyWords = keyWords;
        SameCityServiceSearchActivity.start(getTargetActivity(),mTypeId,mTypeName,this.keyWords,mTypeList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 3 closes this page as well; any other
        // result is ignored.
        if(requestCode == 1 && resultCode == 3){
            closeActivity();
        }
    }
}
