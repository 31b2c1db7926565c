/*
 * Shows one help category chosen on the first help screen. It reads a category title and a list of
 * questions from the "classify_bundle" extra, turns them into a type 4 title row followed by one
 * type 5 row per question, and shows them through HelpGuideAdapter in mode 2. The user name comes
 * from the doorbell service held by AppHolder, not from the intent, and is used by the
 * customer-service button shown in the nav bar on mainland builds.
 */
package com.brivaro.doorbell.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.HelpGuideClassifyItem;
import com.brivaro.doorbell.entity.HelpGuideJsonData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.fragment.adaper.HelpGuideAdapter;
import com.brivaro.doorbell.ui.view.Navbar;

import app.log.ToastLog;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HelpGuideActivitySecond extends BaseActivity {
    @BindView(com.brivaro.doorbell.R.id.nav_bar_view)
    Navbar navBarView;
    @BindView(com.brivaro.doorbell.R.id.recyc_help_guide_parent)
    RecyclerView recycHelpGuideParent;
    private final String tag = HelpGuideActivitySecond.class.getSimpleName();
    private HelpGuideAdapter adapter = null;
    private String userName = null;
    private Bundle classifyBundle = null;
    private String classifyTitle = null;
    /**
     * Replaced by the list deserialized from the bundle, so it can become null when the bundle
     * lacks that key.
     */
    private List<HelpGuideJsonData.ClassificationBean.QuestionBean> classifyItems = new ArrayList<>();
    private final List<HelpGuideClassifyItem> guideItems = new ArrayList<>();
    /**
     * Reused for each row that buildGuideItems creates.
     */
    private HelpGuideClassifyItem currentItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.help_guide_activity_layout);
        ButterKnife.bind(this);
        // Runs before getIntentData, which may attach the adapter at once, so the RecyclerView
        // already has its layout manager by then.
        initView();
        //获取数据
        getIntentData();

        initNavBarView();
    }


    private void initNavBarView() {
        boolean cnMainland = Prefs.isCnMainland();
        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        navBarView.setTitleBarDownTextVisible(true);
        // This screen never shows the title-down text.
        navBarView.getTvTitleBarDwonText().setVisibility(View.GONE);
        // On the Chinese mainland the right button opens customer service; elsewhere the right
        // text is hidden.
        if (cnMainland) {
            Drawable serviceIcon = getResources().getDrawable(R.drawable.staff_service);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without bounds the icon would not show.
            serviceIcon.setBounds(0, 0, serviceIcon.getMinimumWidth(), serviceIcon.getMinimumHeight());
            navBarView.getTvNavbarRightText().setCompoundDrawablePadding(15);
            navBarView.getTvNavbarRightText().setCompoundDrawables(serviceIcon, null,null,null);
            navBarView.getTvNavbarRightText().setText(R.string.customer_service_center_hint);
            navBarView.getTvNavbarRightText().setTextColor(getResources().getColor(R.color.textTitleColor));
            navBarView.getNavbarRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isBlank(userName))
                        userName = "默认用户9527";
                    DeviceToolsHelper.openCustomerService(HelpGuideActivitySecond.this, "http://www.service-center.example/", "用户：" + userName);
                }
            });
        } else {
            navBarView.getTvNavbarRightText().setVisibility(View.GONE);
        }
    }

    private void getIntentData() {
        // May be blank; the click handler below then substitutes a placeholder name.
        userName = AppHolder.getDoorBellService().getUserName();
        if (StringUtils.isNotBlank(userName))
        {
            ToastLog.logDebug(tag, " userName: ", userName);
        } else {
            ToastLog.logDebug(tag, " userName is null... ");
        }
        // Without this bundle no rows are built and no adapter is ever attached.
        classifyBundle = getIntent().getBundleExtra("classify_bundle");
        if (classifyBundle != null) {
            classifyTitle = classifyBundle.getString("classify_title");
            if (classifyItems != null)
                classifyItems.clear();
            // Unchecked cast of the serialized list; a null or empty list skips building rows.
            classifyItems = (List<HelpGuideJsonData.ClassificationBean.QuestionBean>) classifyBundle.getSerializable("classify_item_bean");
            if (classifyItems != null && classifyItems.size() > 0) {
                buildGuideItems();
            }
        }
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycHelpGuideParent.setLayoutManager(layoutManager);
    }

    /**
     * Example: the title "Setup" with 3 questions gives 4 rows, one type 4 and three type 5; a
     * blank title gives only the question rows.
     */
    public void buildGuideItems() {
        if (guideItems != null)
            guideItems.clear();
        //title项
        if (StringUtils.isNotBlank(classifyTitle)) {
            ToastLog.logDebug(tag, " classify_title: ", classifyTitle);
            currentItem = new HelpGuideClassifyItem();
            currentItem.setHelpProblemType(4);
            currentItem.setTitle(classifyTitle);
            guideItems.add(currentItem);
        } else {
            ToastLog.logDebug(tag, " classify_title is null... ");
        }
        //child项
        for (HelpGuideJsonData.ClassificationBean.QuestionBean bean: classifyItems) {
            // classifyItems is non-null here only because the single caller checks it before
            // calling this method.
            currentItem = new HelpGuideClassifyItem();
            currentItem.setHelpProblemType(5);
            currentItem.setTitle(bean.getTitle());
            currentItem.setPagePath(bean.getPage_path());
            guideItems.add(currentItem);
        }

        ToastLog.logDebug(tag, " --------------------------开始------------------------- ");
        for (Iterator iterator = guideItems.iterator(); iterator.hasNext(); ) {
            HelpGuideClassifyItem guideClassifyItem = (HelpGuideClassifyItem) iterator.next();
            ToastLog.logDebug(tag, " guideClassifyItem: ", guideClassifyItem.toString());
        }
        ToastLog.logDebug(tag, " --------------------------结束------------------------- ");
        // guideItems is final and never null, so this check reduces to whether any row was built.
        if (guideItems != null && guideItems.size() > 0) {
            ToastLog.logDebug(tag, " helpGuideClassifyItems: ", guideItems.size());
            setAdapter(guideItems);
        } else {
            ToastLog.logDebug(tag, " helpGuideClassifyItems is null... ");
        }
    }

    public void setAdapter(List<HelpGuideClassifyItem> helpGuideClassifyItems) {
        if (adapter == null) {
            ToastLog.logDebug(tag, " myAdapter is null... ");
            // Mode 2 tells the shared adapter it is drawing second-level rows.
            adapter = new HelpGuideAdapter(this, helpGuideClassifyItems, 2);
            recycHelpGuideParent.setAdapter(adapter);
        } else {
            ToastLog.logDebug(tag, " myAdapter is not null... ");
            adapter.notifyDataSetChanged();
        }
    }
}
