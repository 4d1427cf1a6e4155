/*
 * A full-height bottom-sheet filter for recruitment, built from four three-column grids: salary,
 * benefits, education and working years. The constructor inflates the layout and creates all four
 * adapters, so the data setters work only after construction. Taps in the salary, education and
 * years grids select a single item and store its tag name in a result field, while the benefits
 * grid allows several choices, which are read from the data beans only at submit. Submit passes
 * the five result strings to the listener given at construction.
 */
package com.zalnonex.huaifuwang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.adapter.EducationalRequirementsAdapter;
import com.zalnonex.huaifuwang.adapter.ExpectedSalaryAdapter;
import com.zalnonex.huaifuwang.adapter.FringeBenefitsAdapter;
import com.zalnonex.huaifuwang.adapter.WorkingYearsAdapter;
import com.zalnonex.huaifuwang.bean.ScreenModel;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.Utils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

public class RecruitScreenDialog extends BottomSheetDialog implements View.OnClickListener {
    private Context mContext;
    private ExpectedSalaryAdapter mEsAdapter = null;
    private FringeBenefitsAdapter mFbAdapter = null;
    private EducationalRequirementsAdapter mErAdapter = null;
    private WorkingYearsAdapter mWyAdapter = null;
    private TextView mT1;
    private ImageView mIvCloseScreenRecruit;
    private NestedScrollView mNsv;
    private RecyclerView mRvExpectedSalaryScreenRecruit;
    private RecyclerView mRvFringeBenefitsScreenRecruit;
    private RecyclerView mRvEducationalRequirementsScreenRecruit;
    private RecyclerView mRvWorkingYearsScreenRecruit;
    private TextView mTvSubmitScreenRecruit;
    /**
     * The result fields hold the current choice of each single-choice grid and are updated on each
     * tap; an empty string means no filter.
     */
    private String esResult = "";
    private String esIdResult = "";
    private String fbResult = "";
    /**
     * fbResult is rebuilt from the benefit selections at each submit rather than on taps.
     */
    private String erResult = "";
    private String wyResult = "";
    private OnSubmitListener mOnSubmitListener;

    public RecruitScreenDialog(@NonNull Context context, OnSubmitListener onSubmitListener) {
        super(context);
        mOnSubmitListener = onSubmitListener;
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so the bottom sheet's container provides the
        // layout parameters.
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_screen_recruit, null));
        // Clears the sheet container's background so the inflated layout's own background shows.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        mT1 = findViewById(R.id.t1);
        mIvCloseScreenRecruit = findViewById(R.id.iv_close_screen_recruit);
        mNsv = findViewById(R.id.nsv);
        mRvExpectedSalaryScreenRecruit = findViewById(R.id.rv_expected_salary_screen_recruit);
        mRvFringeBenefitsScreenRecruit = findViewById(R.id.rv_fringe_benefits_screen_recruit);
        mRvEducationalRequirementsScreenRecruit = findViewById(R.id.rv_educational_requirements_screen_recruit);
        mRvWorkingYearsScreenRecruit = findViewById(R.id.rv_working_years_screen_recruit);
        mTvSubmitScreenRecruit = findViewById(R.id.tv_submit_screen_recruit);

        mIvCloseScreenRecruit.setOnClickListener(this);
        mTvSubmitScreenRecruit.setOnClickListener(this);


        // Each adapter is created here; the set…Data methods dereference them.
        initExpectedSalaryRv();
        initFringeBenefitsRv();
        initEducationalRequirementsRv();
        initWorkingYearsRv();

    }

    /**
     * Fills the adapter only while it is empty, so later calls are ignored even if they carry
     * different data. The other three setters follow the same rule.
     */
    public void setExpectedSalaryData(List<ScreenModel.DataBean> dataList) {
        if (mEsAdapter.getData().size() == 0) {
            mEsAdapter.newData(dataList);
        }
    }

    public void setFringeBenefitsData(List<ScreenModel.DataBean> dataList) {
        if (mFbAdapter.getData().size() == 0) {
            mFbAdapter.newData(dataList);
        }
    }

    public void setEducationalRequirementsData(List<ScreenModel.DataBean> dataList) {
        if (mErAdapter.getData().size() == 0) {
            mErAdapter.newData(dataList);
        }
    }

    public void setWorkingYearsData(List<ScreenModel.DataBean> dataList) {
        if (mWyAdapter.getData().size() == 0) {
            mWyAdapter.newData(dataList);
        }
    }

    private void initWorkingYearsRv() {
        // Three columns with 8 dp spacing, as in the other three grids.
        mRvWorkingYearsScreenRecruit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvWorkingYearsScreenRecruit.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 8), false));
        mWyAdapter = new WorkingYearsAdapter(getContext(), new WorkingYearsAdapter.OnItemSingleChoiceListener() {
            @Override
            public void onSingleClick(int position) {
                mWyAdapter.singleChoice(position);
                // Index 0 is taken as "all" and clears the filter; tapping index 2, for example,
                // stores that item's tag name.
                if (position == 0) {
                    wyResult = "";
                } else {
                    wyResult = StringUtil.checkStringBlank(mWyAdapter.getData().get(position).getTag_name());
                }
            }
        });
        mRvWorkingYearsScreenRecruit.setAdapter(mWyAdapter);

    }

    private void initEducationalRequirementsRv() {
        mRvEducationalRequirementsScreenRecruit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvEducationalRequirementsScreenRecruit.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 8), false));
        mErAdapter = new EducationalRequirementsAdapter(getContext(), new EducationalRequirementsAdapter.OnItemSingleChoiceListener() {
            @Override
            public void onSingleClick(int position) {
                mErAdapter.singleChoice(position);
                if (position == 0) {
                    erResult = "";
                } else {
                    erResult = StringUtil.checkStringBlank(mErAdapter.getData().get(position).getTag_name());
                }
            }
        });
        mRvEducationalRequirementsScreenRecruit.setAdapter(mErAdapter);
    }

    private void initFringeBenefitsRv() {
        mRvFringeBenefitsScreenRecruit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvFringeBenefitsScreenRecruit.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 8), false));
        // Multi-choice: the adapter records the selection on the beans themselves, and the submit
        // step later reads isSelected from them.
        mFbAdapter = new FringeBenefitsAdapter(getContext(), new FringeBenefitsAdapter.OnItemMultipleChoiceListener() {
            @Override
            public void onMultipleClick(int position) {
                mFbAdapter.MultipleChoice(position);
            }
        });
        mRvFringeBenefitsScreenRecruit.setAdapter(mFbAdapter);

    }

    private void initExpectedSalaryRv() {
        mRvExpectedSalaryScreenRecruit.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvExpectedSalaryScreenRecruit.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 8), false));
        mEsAdapter = new ExpectedSalaryAdapter(getContext(), new ExpectedSalaryAdapter.OnItemSingleChoiceListener() {
            @Override
            public void onSingleClick(int position) {
                // Salary also records the tag id, so the listener receives both the name and the
                // id.
                mEsAdapter.singleChoice(position);
                if (position == 0) {
                    esResult = "";
                    esIdResult = "";
                } else {
                    esResult = StringUtil.checkStringBlank(mEsAdapter.getData().get(position).getTag_name());
                    esIdResult = StringUtil.checkStringBlank(mEsAdapter.getData().get(position).getTag_id());
                }
            }
        });
        mRvExpectedSalaryScreenRecruit.setAdapter(mEsAdapter);
    }

    @Override
    public void onClick(View view) {
        // Clicks take effect only when Utils.isFastClick() returns true.
        if (Utils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_close_screen_recruit:
                    dismiss();
                    break;
                case R.id.tv_submit_screen_recruit:
                    // Reset on every submit so the joined value reflects only the current checks.
                    fbResult = "";
                    // Item 0 is taken as "all"; when it is selected, or the list has not been
                    // loaded, the benefits filter stays empty whatever else is checked.
                    if (mFbAdapter.getData().isEmpty() || mFbAdapter.getData().get(0).isSelected()) {//全部
                        fbResult = "";
                    } else {
                        // Selected items with a non-blank tag id are joined with commas, e.g.
                        // selected "A" and "C" give "A,C"; if none are selected the value stays
                        // empty.
                        for (ScreenModel.DataBean dataBean : mFbAdapter.getData()) {
                            if (!StringUtil.isBlank(dataBean.getTag_id())) {//排除全部
                                if (dataBean.isSelected()) {
                                    if (StringUtil.isBlank(fbResult)) {
                                        fbResult = dataBean.getTag_name();
                                    } else {
                                        fbResult = fbResult + "," + dataBean.getTag_name();
                                    }
                                }
                            }
                        }
                    }
                    // The other four values are whatever the last taps left, or empty if a grid
                    // was never touched.
                    mOnSubmitListener.onSubmitClick(esResult, esIdResult, fbResult, erResult, wyResult);
                    break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Once shown, the sheet container is set to full height and expanded, so it opens fully
        // rather than at its peek height.
        FrameLayout bottom_sheet = findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottom_sheet.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottom_sheet.setLayoutParams(layoutParams);
        BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public interface OnSubmitListener {
        /**
         * Parameter order matches the call in onClick: salary name, salary id, comma-joined
         * benefits, education, working years.
         */
        void onSubmitClick(String expectedSalary, String expectedSalaryId, String fringeBenefits, String educationalRequirements, String workingYears);
    }
}
