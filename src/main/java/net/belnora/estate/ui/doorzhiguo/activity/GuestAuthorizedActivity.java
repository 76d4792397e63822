/*
 * Guest authorization screen. It lists the user's door keys and lets them share chosen keys for a
 * limited time. Keys come from the presenter into showDoorKeys, which refills the shared doorItems
 * list. That method also caches the advertisement image, stores the keys and calls
 * DoorOpenHelper.stopOpenDoorServices. The title's share button turns on check mode. The bottom
 * share button gathers the checked ids and opens a day/hour picker. The picked hour becomes an
 * end-of-hour timestamp, which goes to loadShareAuth with the ids. The result arrives in
 * showShareAuth as a dialog. Errors switch ll_content to a retry state that reloads the keys.
 */
package net.belnora.estate.ui.doorzhiguo.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.CircleShape;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.doorzhiguo.adapter.GuestAuthorizedAdapter;
import net.belnora.estate.ui.doorzhiguo.contract.DoorContract;
import net.belnora.estate.ui.doorzhiguo.model.DoorAuthRepository;
import net.belnora.estate.ui.doorzhiguo.presenter.DoorAuthPresenter;
import net.belnora.estate.utils.AdvertisingImageCache;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.DateUtils2;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.view.CityView.OptionsPickerView;
import net.belnora.estate.view.dialog.ShareDialog;

public class GuestAuthorizedActivity extends BaseActivity<DoorAuthPresenter, DoorAuthRepository>
        implements DoorContract.DoorView {
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.check_mode_bottom)
    LinearLayout check_mode_bottom;
    @Bind(R.id.rlv_door_list)
    RecyclerView rlv_door_list;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;
    private RefreshHelper statusLayout;
    private String guideTag = GuestAuthorizedActivity.class.getName();
    /**
     * Rebuilt from each item's is_check flag on every share press. Ids are kept as strings for
     * joining into one request parameter.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * 多选时选中的第一个位置
     */
    private int selectedIndex = -1;
    private OptionsPickerView<String> timePicker;
    /**
     * Full date string for every day offset built by the picker loop. Index k lines up with
     * dayLabels and hourOptions because all three are appended in the same loop order.
     */
    private ArrayList<String> dateLabels = new ArrayList<String>() {
    };
    private ArrayList<String> dayLabels = new ArrayList<String>() {
    };
    /**
     * "0点" to "23点". This one list object is added by reference for every day after today.
     */
    private ArrayList<String> hourLabels = new ArrayList<>();
    private ArrayList<ArrayList<String>> hourOptions = new ArrayList<>();
    /**
     * Holds 24 references to the same minutes list, one per hour.
     */
    private ArrayList<ArrayList<String>> minuteLabels = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> minuteOptions = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();
    private GuestAuthorizedAdapter adapter;
    /**
     * The same list object is handed to the adapter. showDoorKeys clears and refills it in place.
     */
    private List<DoorKeysBean.ItemsBean> doorItems = new ArrayList<>();

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * Check mode is marked by the bottom bar being visible; the item click handler tests exactly
     * that.
     */
    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        title_right_tv.setVisibility(View.GONE);
        check_mode_bottom.setVisibility(View.VISIBLE);
        setCheckMode(true);
    }


    /**
     * Leaving check mode drops the collected ids, and setCheckMode(false) also clears every item's
     * is_check flag.
     */
    @OnClick(R.id.tv_cancel)
    void tv_cancel() {
        title_right_tv.setVisibility(View.VISIBLE);
        check_mode_bottom.setVisibility(View.GONE);
        selectedIds.clear();
        setCheckMode(false);
    }

    /**
     * Example: if items 2 and 5 are checked, selectedIds holds their two ids and selectedIndex
     * becomes 2. The picker's range then comes only from item 2's end time. With nothing checked,
     * a toast asks the user to choose a key.
     */
    @OnClick(R.id.tv_share)
    void tv_share() {
        selectedIds.clear();
        selectedIndex = -1;
        for (int i = 0; i < doorItems.size(); i++) {
            if (doorItems.get(i).is_check()) {
                selectedIds.add(doorItems.get(i).getId() + "");
                if (selectedIndex == -1) selectedIndex = i;
            }
        }
        if (selectedIds.size() == 0) {
            ToastUitl.showShort("请选择要分享的钥匙");
        } else {
            showExpirePicker(selectedIndex);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_guest_authorized;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    /**
     * loadKeys is called before adapter is assigned below. showDoorKeys needs the adapter, so
     * results must arrive after this method finishes.
     */
    @Override
    public void initViewAndEvent() {
        // Wraps ll_content so the list can be swapped for an error view. Retry repeats the initial
        // empty-parameter load.
        statusLayout = new RefreshHelper(ll_content);
        statusLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadKeys(new HashMap<String, String>());
            }
        });
        SetStatusBarColor(R.color.white);
        title_right_tv.setText("分享");
        tv_title_middle.setText("访客授权");
        // Stays hidden until showDoorKeys finds at least one key.
        title_right_tv.setVisibility(View.GONE);
        mPresenter.loadKeys(new HashMap<String, String>());
        rlv_door_list.setLayoutManager(new LinearLayoutManager(this));
        rlv_door_list.addItemDecoration(new DividerItemDecoration(mContext, 1));
        ((SimpleItemAnimator) rlv_door_list.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new GuestAuthorizedAdapter(doorItems);
        rlv_door_list.setAdapter(adapter);
        rlv_door_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps toggle an item only in check mode; otherwise they do nothing.
                if (check_mode_bottom.getVisibility() == View.VISIBLE) {
                    if (doorItems.get(position).is_check()) {
                        doorItems.get(position).setIs_check(false);
                    } else {
                        doorItems.get(position).setIs_check(true);
                    }
                    adapter.notifyItemChanged(position);
                }
            }
        });

        //生成分钟的数据
        for (int i = 0; i < 6; i++) {
            // Six entries: "0分", "10分" up to "50分".
            minutes.add(i * 10 + "分");
        }
        // Builds the 24 hour labels and gives each hour the same minute list.
        for (int i = 0; i < 24; i++) {
            hourLabels.add(i + "点");
            minuteLabels.add(minutes);
        }
        showGuide();
    }

    private void showGuide() {
        View guideView = LayoutInflater.from(this).inflate(R.layout.guide_change_village, null);
        TextView tv_town = (TextView) guideView.findViewById(R.id.tv_title);
        tv_town.setText(Html.fromHtml(getString(R.string.guest_auth)));
        // Highlights the title's share button with a circle padded by 10dp and anchors the tip
        // view to the top right. guideTag keys the guide to this class's name.
        GuideStarter.create(guideTag, this).addGuideItem(new HighlightItem.Builder()
                .setTipText("guest_auth")
                .addShape(new CircleShape(title_right_tv, new Padding(ScreenUtil.dp2px(this, 10), -ScreenUtil.dp2px
                        (this, 10), ScreenUtil.dp2px(this, 10), -ScreenUtil.dp2px(this, 10))))
                .setViewAnchor(new ViewAnchor(guideView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT))
                .setShapeType(R.id.tv_clicked)
                .setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0))
                .setHorizontalPosition(new HorizontalPosition(HorizontalAlign.ALIGN_PARENT_RIGHT, 0, 0)).build()).showGuide
                ();
    }

    @Override
    protected void onPause() {
        // Uses the same guideTag as showGuide, so it addresses that guide.
        GuideStarter.create(guideTag, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideStarter.create(guideTag, this).skipGuide();
        super.onDestroy();
    }

    /**
     * Shows or hides the checkboxes on every row. Turning check mode off also unchecks all items,
     * so the next session starts empty. notifyDataSetChanged then redraws all rows.
     */
    private void setCheckMode(boolean is_check) {
        for (DoorKeysBean.ItemsBean item : doorItems) {
            item.setShowCheck(is_check);
            if (!is_check) {
                item.setIs_check(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showExpirePicker(int position) {
        timePicker = new OptionsPickerView<>(this);
        timePicker.setTitle("请选择钥匙有效期");
        // Whole days left on the first selected key. The loop below counts down from it to 0. A
        // negative value adds nothing, leaving the picker without options.
        int days = (int) DateUtils.daysUntil(doorItems.get(position).getEnd_time());
        dayLabels.clear();
        dateLabels.clear();
        hourOptions.clear();
        minuteOptions.clear();
        for (int i = days; i >= 0; i--) {
            // The first pass is today. Its hours start at the current hour, so at 14:xx the
            // choices are "14点" to "23点". Hour index 0 is therefore not midnight here, which is
            // why onOptionsSelect parses the label rather than using the index.
            if (i == days) {
                dayLabels.add("今天");
                int temp = DateUtils.getHourOfDay(new Date(DateUtils.getCurrentMillis()));
                ArrayList<String> labels = new ArrayList<>();
                for (int j = temp; j < 24; j++) {
                    labels.add(j + "点");
                }
                hourOptions.add(labels);
            } else if (i == days - 1) {
                dayLabels.add("明天");
                hourOptions.add(hourLabels);
                minuteOptions.add(minuteLabels);
            } else if (i == days - 2) {
                dayLabels.add("后天");
                hourOptions.add(hourLabels);
                minuteOptions.add(minuteLabels);
            } else if (i == days - 3) {
                dayLabels.add(DateUtils.getPastChineseDate(i - days + 1));
                hourOptions.add(hourLabels);
                minuteOptions.add(minuteLabels);
            }
            dateLabels.add(DateUtils.getPastDateFull(i - days + 1));
        }
        if (dayLabels.size() > 4) {
            dayLabels.subList(0, 4);
        }
        // Two wheel levels only, day and hour. There is no minute wheel, so the chosen expiry
        // always falls at the end of an hour.
        timePicker.setPicker(dayLabels, hourOptions, null, true);
        timePicker.setCyclic(false, false, false);
        //设置默认选中的时间
        timePicker.setSelectOptions(0, 0, 0);
        timePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtils.loge("onOptionsSelect：：：options1::" + options1 + ":option2::" + option2 + "::options3::" +
                        options3);
                String expire;
                // Builds "date HH:59:59" so the key lasts to the end of the chosen hour. For "9点"
                // the value 9 is below 10, giving dateLabels[options1] + " 09:59:59". For "14点"
                // the trailing character is cut, giving " 14:59:59".
                if (Integer.parseInt(hourOptions.get(options1).get(option2).replace("点", "")) < 10) {
                    expire = dateLabels.get(options1) + " 0" + hourOptions.get(options1).get(option2).substring(0,
                            hourOptions.get(options1).get(option2).length() - 1) + ":59:59";
                } else {
                    expire = dateLabels.get(options1) + " " + hourOptions.get(options1).get(option2).substring(0,
                            hourOptions.get(options1).get(option2).length() - 1) + ":59:59";
                }
                LogUtils.logd("onOptionsSelect::expire===" + expire + ":::时间戳：：：" + DateUtils2.toTimestamp(expire));
                HashMap<String, String> params = new HashMap<String, String>();
                // The server receives the selected ids joined into one value plus the expiry
                // timestamp. The ids are those gathered in tv_share, not the current checkboxes.
                params.put("id", RefreshUtils.joinIds(selectedIds));
                params.put("time", DateUtils2.toTimestamp(expire));
                mPresenter.loadShareAuth(params);
            }
        });
        timePicker.show();
    }

    @Override
    public void showShareAuth(ShareDoorAuthBean bean) {
        // Presenter callback with the share result, shown as a dialog with an empty tag.
        ShareDialog.newInstance(bean).show(getFragmentManager(), "");
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Steps in order: show the content, empty the shared list, set the empty view, cache the ad
     * image and save the keys. Then call the door service helper, toggle the share button and
     * empty view by item count, and refill the list.
     */
    @Override
    public void showDoorKeys(DoorKeysBean bean) {
        statusLayout.showContent();
        doorItems.clear();
        adapter.setEmptyView(createEmptyView());
        //下载广告页面
        AdvertisingImageCache advertisingImageCache = new AdvertisingImageCache(this);
        advertisingImageCache.downloadAdvertisingImage(bean.getAd().getImage_url(), bean.getAd().getUrl());
        //保存钥匙信息
        try {
            // The saved copy is stored under "door". A failure here is only printed and does not
            // stop the list from showing.
            PrefsStore.saveDoorKeys(this, "door", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DoorOpenHelper.stopOpenDoorServices(this);
        // The share button and empty view are exclusive. With zero keys the button hides and the
        // adapter shows the empty view.
        if (bean.getItems().size() != 0) {
            title_right_tv.setVisibility(View.VISIBLE);
            adapter.isUseEmpty(false);
        } else {
            title_right_tv.setVisibility(View.GONE);
            adapter.isUseEmpty(true);
        }
        doorItems.addAll(bean.getItems());
        // Passes the same doorItems object the adapter already holds, after the in-place refill
        // above.
        adapter.setNewData(doorItems);
    }

    private View createEmptyView() {
        // Inflated against the list's parent for layout params but not attached. A new view is
        // built on every load.
        View view = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_door_list.getParent()
                , false);
        TextView tv_empty_name = (TextView) view.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) view.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText("您还没有可使用的钥匙哦，\n请尽快与物业管理处联系。");
        iv_empty_img.setImageResource(R.drawable.visitor_blank_page);
        return view;
    }

    @Override
    public void showError(String error) {
        // Switches ll_content to the error state. Its retry listener, set in initViewAndEvent,
        // reloads the keys.
        statusLayout.showError();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }
}
