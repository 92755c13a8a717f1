/*
 * Shows the risky apps of one batch from the shared scan result and keeps that shared result in
 * step as apps go away. onCreate binds the views, then initData reads the chosen batch index from
 * the launching intent and builds the list from the batch at that index in VirusAppViewModel's
 * current value, and initView sets up the toolbar and header. The adapter's callback records which
 * item is being uninstalled. onActivityResult later updates the list, removes the batch from the
 * shared list once it has no items, publishes the list again and sets RESULT_OK for the caller.
 */
package com.belnofen.cleaner.vip.autosecurity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.appmanager.AppLauncher;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.autosecurity.adapter.SecurityVirusRiskDetailAdapter;
import com.belnofen.cleaner.vip.autosecurity.bean.VirusAppViewModel;
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch;
import com.belnofen.cleaner.vip.autosecurity.bean.SecurityItem;
import com.belnofen.cleaner.vip.autosecurity.manager.SecurityScanManager;

import java.util.ArrayList;
import java.util.List;

public class SecurityRiskDetailActivity extends ToolBarActivity {
    private static final String TAG=SecurityRiskDetailActivity.class.getSimpleName();//SCD:SecurityRiskDetailActivity
    /**
     * Intent key for the batch index; callers must put the index under this key for the right
     * batch to be shown.
     */
    public static final String  EXTRA_CLICK_SECURITY_POSITION= CleanerStringDecoder.decode("");

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(2131362746)
    LinearLayout mRootContainer;
    @BindView(2131362852)
    TextView mScanResult;
    @BindView(com.applovin.mediation.adapters.facebook.R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Index into the shared scan-result list; it stays 0 when the intent carries no extra, so the
     * first batch is shown.
     */
    private int mClickPos = 0;
    private List<SecurityItem> mRiskAppInfoList=new ArrayList<>();
    private SecurityVirusRiskDetailAdapter mSecurityRiskAdapter;

    /**
     * Item count of the batch before a refresh, compared with the fresh count to decide whether
     * anything changed.
     */
    private int mLastInstallSourceSize;
    /**
     * Set by the adapter callback in showRiskList and read back in onActivityResult for the
     * uninstall request code.
     */
    private int mCurrentUninstallAppPos;//现在执行卸载的app位置
    private SecurityItem mCurrentUninstallAppInfo;//现在执行卸载的App对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(2131558450);
        // Binding must follow setContentView so the views exist, and it must precede initData,
        // which fills mRecyclerView.
        ButterKnife.bind(this);

        initData();
        initView();
    }

    //初始化数据
    private void initData() {
        if(getIntent()!=null)
        {
            mClickPos=getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION,0);
        }

        VirusAppViewModel riskAppViewModel= VirusAppViewModel.INSTANCE;
        // Builds the list at once from whatever the shared model holds now; mClickPos must be a
        // valid index into that list.
        showRiskList(riskAppViewModel.getVirusAppInfoListData().getValue());
    }

    //初始化视图
    private void initView() {
        initActionBar(mToolbar, getString(2131886803));
        // The header is padded by the status-bar height so its content is not drawn under the
        // immersive status bar requested in onCreate.
        ViewGroup mHeaderContainerView=(ViewGroup)findViewById(2131362747);
        int dp = StatusBarUtils.getStatusBarHeight(this);
        mHeaderContainerView.setPadding(0,dp,0,0);
        showIAD();
        updateLayoutView();
    }

    //标题栏返回键响应
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //显示广告
    private void showIAD(){

    }

    //显示所有的风险应用
    private void showRiskList(List<ScanBatch> scanResultList){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This one batch supplies both the items and the type passed to the adapter.
        ScanBatch scanResultBean = scanResultList.get(mClickPos);
        mRiskAppInfoList = scanResultBean.getItems();
        // The callback only records the item and its position; nothing changes until the uninstall
        // result arrives in onActivityResult.
        mSecurityRiskAdapter = new SecurityVirusRiskDetailAdapter(this, scanResultBean.getType(), mRiskAppInfoList, (securityItem, pos) -> {
            mCurrentUninstallAppInfo=securityItem;
            mCurrentUninstallAppPos=pos;
        });
        // The layout animation is set before the adapter, and scheduleLayoutAnimation makes the
        // rows animate in on the next layout.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_security_risk);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(mSecurityRiskAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    //更新扫描结果文字
    private void updateLayoutView() {
        mScanResult.setText(getString(2131886805));
    }

    //Activity返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches edit this same list object and then pass it back with setValue so the
        // model's observers are notified.
        List<ScanBatch> scanResultList = VirusAppViewModel.getVirusAppInfoListData().getValue();

        // Request code 1 rebuilds the whole batch from the apps installed now, while the uninstall
        // code removes a single item.
        if (requestCode == 1) {
            List<SecurityItem> securityItems = SecurityScanManager.INSTANCE.getStoreInstalledApps(this);
            // For example, if the batch held 5 items and the fresh query also returns 5, the
            // method returns with no change; if it returns 4, the batch is replaced and the list
            // is rebuilt.
            mLastInstallSourceSize =scanResultList.get(mClickPos).getItems().size();
            // The new batch is built with type 1 and takes the old batch's place at the same
            // index.
            ScanBatch scanResultBean = new ScanBatch(1, securityItems);
            if(mLastInstallSourceSize == scanResultBean.getItems().size()) {
                return;
            }
            scanResultList.set(mClickPos, scanResultBean);
            showRiskList(scanResultList);
            // After the rebuild, an emptied batch is dropped from the shared list while this
            // screen shows the empty list.
            if(scanResultList.get(mClickPos).getItems().size()==0){
                scanResultList.remove(mClickPos);
            }
            VirusAppViewModel.getVirusAppInfoListData().setValue(scanResultList);
            // RESULT_OK tells the launching screen that the shared result changed; it is set only
            // on paths that changed the list.
            setResult(Activity.RESULT_OK);
            StatisticsReporter.onNamedEvent(SecurityRiskDetailActivity.this, CleanerStringDecoder.decode(""));
        } else if (requestCode == AppLauncher.REQUEST_CODE_UNINSTALL) {
            // Only a confirmed uninstall updates the list; any other result code leaves everything
            // as it was.
            if (resultCode == Activity.RESULT_OK) {
                mSecurityRiskAdapter.removeApp(mCurrentUninstallAppInfo,mCurrentUninstallAppPos);
                if(scanResultList.get(mClickPos).getItems().size()==0){
                    scanResultList.remove(mClickPos);
                }
                VirusAppViewModel.getVirusAppInfoListData().setValue(scanResultList);
                setResult(Activity.RESULT_OK);
                StatisticsReporter.onNamedEvent(SecurityRiskDetailActivity.this, CleanerStringDecoder.decode(""));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes through onBackPressed only while the activity is still
        // alive; every other item goes to super.
        if (item.getItemId() == android.R.id.home && !PackageUtils.isActivityGone(SecurityRiskDetailActivity.this)) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
