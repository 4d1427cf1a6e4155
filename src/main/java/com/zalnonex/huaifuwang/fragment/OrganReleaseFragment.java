/*
 * Lists the postings inside a SameCityOrganModel.DataBean passed in the arguments and lets the
 * user open a posting's details or apply to it through OrganReleasePresenter. initView builds the
 * RecyclerView adapter and the presenter; initData then hands the bean's list to the adapter.
 * Applying follows the same login and network checks as the recruitment list, and
 * recruittoresumeSuccess closes the progress dialog opened by the click.
 */
package com.zalnonex.huaifuwang.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnonex.huaifuwang.R;
import com.zalnonex.huaifuwang.activity.LoginActivity;
import com.zalnonex.huaifuwang.activity.RecruitDetailActivity;
import com.zalnonex.huaifuwang.adapter.OrganReleaseAdapter;
import com.zalnonex.huaifuwang.base.BaseFragment;
import com.zalnonex.huaifuwang.bean.BaseBean;
import com.zalnonex.huaifuwang.bean.SameCityOrganModel;
import com.zalnonex.huaifuwang.contract.OrganReleaseContract;
import com.zalnonex.huaifuwang.presenter.OrganReleasePresenter;
import com.zalnonex.huaifuwang.utils.NetUtils;
import com.zalnonex.huaifuwang.utils.SharePreferencesUtil;
import com.zalnonex.huaifuwang.utils.StringUtil;
import com.zalnonex.huaifuwang.utils.ToastUtils;

import java.util.List;

public class OrganReleaseFragment extends BaseFragment<OrganReleaseContract.OrganReleasePresenter> implements OrganReleaseContract.OrganReleaseView<OrganReleaseContract.OrganReleasePresenter> {

    /**
     * Bundle key shared by newInstance and initData.
     */
    private static String ORGAN_RELEASE_BEAN = "ORGAN_RELEASE_BEAN";

    private RecyclerView mRvOrganRelease;

    private OrganReleaseAdapter mAdapter;

    private SameCityOrganModel.DataBean dataBean;
    /**
     * The bean's own list object, passed to the adapter as it is.
     */
    private List<SameCityOrganModel.DataBean.ListBean> dataBeans;

    public static OrganReleaseFragment newInstance(SameCityOrganModel.DataBean dataBean) {
        OrganReleaseFragment fragment = new OrganReleaseFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORGAN_RELEASE_BEAN, dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_organ_release;
    }

    @Override
    public void initView(View view) {
        mRvOrganRelease = view.findViewById(R.id.rv_organ_release);
        // mAdapter is created here; initData calls newDatas on it, so it would fail if it ran
        // before initView.
        adapter();
        // The apply click calls through prsenter, so it must exist before the list can be tapped.
        prsenter = new OrganReleasePresenter(this);
    }

    @Override
    public void initData() {
        // Requires the bundle set by newInstance; a fragment created any other way throws here
        // because getArguments returns null.
        if (getArguments().getSerializable(ORGAN_RELEASE_BEAN) != null) {
            dataBean = (SameCityOrganModel.DataBean) getArguments().getSerializable(ORGAN_RELEASE_BEAN);
            dataBeans = dataBean.getList();
            mAdapter.newDatas(dataBeans);
        }
    }

    private void adapter() {
        mRvOrganRelease.setLayoutManager(new LinearLayoutManager(getTargetActivity()));
        mAdapter = new OrganReleaseAdapter(getTargetActivity(), new OrganReleaseAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position, SameCityOrganModel.DataBean.ListBean listBean, String action) {
                // The adapter reports "info" or "apply"; any other action string is ignored.
                if (action.equals("info")) {//职位详情
                    RecruitDetailActivity.startInstances(getTargetActivity(), StringUtil.checkStringBlank(listBean.getContent_id()));
                } else if (action.equals("apply")) {//投递简历
                    // Without a stored user_id the login screen opens with the tag "recruit_sq",
                    // and nothing else happens.
                    if (StringUtil.isBlank(SharePreferencesUtil.getString(getTargetActivity(), "user_id"))) {
                        LoginActivity.startInstance(getTargetActivity(), "recruit_sq");
                        return;
                    }
                    if (!NetUtils.iConnected(getTargetActivity())) {
                        showToast("网络链接失败，请检查网络!");
                    } else {
                        // The progress dialog stays up until recruittoresumeSuccess hides it.
                        showProgress();
                        prsenter.recruittoresume(listBean.getRecruit_id(), SharePreferencesUtil.getString(getTargetActivity(), "user_id"));
                    }
                }
            }
        });
        mRvOrganRelease.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void resumeData() {

    }

    @Override
    public void recruittoresumeSuccess(BaseBean baseBean) {
        // Shows the message returned by the server, centred, instead of fixed text.
        ToastUtils.showCenter(getTargetActivity(), baseBean.getMsg());
        hideProgress();
    }
}
