/*
 * Shows the details of one repair notice. The id from the launching Intent is sent to the
 * presenter through fetchSeeRepair. The view callbacks showSeeRepair and showEmptyState then
 * switch loadMoreHelper between content and empty states. showSeeRepair rebuilds a header with the
 * dispatch label, text, up to three thumbnails, a call button and a voice clip, and adds two
 * adapter rows that share the same bean. The voice clip is downloaded into a cache file named from
 * its URL hash and then played; onStop and onDestroy stop playback and its icon animation, and
 * onDestroy also releases the download manager.
 */
package net.belnora.estate.ui.repair.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cwj.security.securitylib.MD5Utils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.repair.adapter.SeeRepairDetailAdapter;
import net.belnora.estate.ui.repair.adapter.SeeRepairItem;
import net.belnora.estate.ui.repair.contract.SeeRepairContract;
import net.belnora.estate.ui.repair.presenter.RepairDetailPresenter;
import net.belnora.estate.ui.repair.repository.SeeRepairRepository;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.utils.PhoneUtils;
import net.belnora.estate.view.TriangleLabelView;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;

/**
 * 查看详情 新的
 */
public class SeeRepairDetailActivity extends BaseActivity<RepairDetailPresenter, SeeRepairRepository> implements SeeRepairContract.SeeRepairView {
  @Bind(R.id.tv_title_middle)
  TextView tv_title_middle;
  @Bind(R.id.recyclerView)
  RecyclerView mRecycleView;
  private String repairId;//维修id
  private SeeRepairDetailAdapter adapter;
  /**
   * repairItems is the same list the adapter was built with, so showSeeRepair edits it in place
   * and then notifies the adapter.
   */
  private List<SeeRepairItem> repairItems;
  /**
   * Switches the RecyclerView area between content and empty states; its retry listener re-sends
   * the fetch for repairId.
   */
  private RefreshHelper loadMoreHelper;
  /**
   * The voice icon views and the spinner belong to the latest header; buildHeaderView reassigns
   * them on each showSeeRepair. They stay null until the first header is built, which onStop and
   * onDestroy check.
   */
  private ImageView ivVoiceImageAnim;
  private ImageView ivVoiceImage;
  private SpinKitView spinKitView;
  /**
   * Shared download manager instance, taken in buildHeaderView and released in onDestroy.
   */
  private DownloadManager downloadManager;

  @Override
  public void showLoading(String title) {

  }

  @Override
  public void stopLoading() {

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_see_repair_notice_new;
  }

  @Override
  public void initPresenter() {
    // Connects the presenter to this view and to mModel; both mPresenter and mModel come from
    // BaseActivity.
    mPresenter.attachView(this, mModel);
  }

  @Override
  public void initViewAndEvent() {
    loadMoreHelper = new RefreshHelper(mRecycleView);
    // Retry builds a fresh request map from repairId at the time of the retry, which by then has
    // been read from the Intent below.
    loadMoreHelper.setListener(new OnRetryListener() {
      @Override
      public void onRetry() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", repairId);
        mPresenter.fetchSeeRepair(map);
      }
    });
    SetStatusBarColor(R.color.white);
    // The repair id arrives as the "id" string extra; if it is absent, the request map carries a
    // null id.
    repairId = getIntent().getStringExtra("id");
    tv_title_middle.setText("查看详情");
    repairItems = new ArrayList<>();
    mRecycleView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new SeeRepairDetailAdapter(repairItems);
    mRecycleView.setAdapter(adapter);
    // Initial fetch; the adapter is already attached, so results can be shown as soon as they
    // arrive.
    HashMap<String, String> map = new HashMap<>();
    map.put("id", repairId);
    mPresenter.fetchSeeRepair(map);
  }

  @OnClick(R.id.iv_title_back)
  void iv_title_back() {
    finish();
  }

  @Override
  public void showSeeRepair(SeeRepairBean bean) {
    loadMoreHelper.showContent();
    // Removing old headers first keeps a refresh or retry from stacking a second header above the
    // list.
    adapter.removeAllHeaderView();
    adapter.addHeaderView(buildHeaderView(bean));
    repairItems.clear();
    // Two rows, types 1 and 2, both backed by the same bean; the type number is all that separates
    // them.
    repairItems.add(new SeeRepairItem(1, bean));
    repairItems.add(new SeeRepairItem(2, bean));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void showEmptyState() {
    loadMoreHelper.showEmpty();
  }

  private View buildHeaderView(SeeRepairBean bean) {
    // Inflates against the RecyclerView's parent only for layout params, without attaching, since
    // the adapter adds it as a header.
    View headerView = getLayoutInflater().inflate(R.layout.ui_one, (ViewGroup) mRecycleView.getParent(), false);
    List<String> imageUrls = new ArrayList<>();
    TextView dispatchCount = (TextView) headerView.findViewById(R.id.tv_dispatch_count);
    TriangleLabelView info_tag = (TriangleLabelView) headerView.findViewById(R.id.tv_slant);
    ImageView iv_head = (ImageView) headerView.findViewById(R.id.iv_head);
    TextView tv_name = (TextView) headerView.findViewById(R.id.tv_name);
    TextView tv_suggest = (TextView) headerView.findViewById(R.id.tv_suggest);
    LinearLayout ll_picture = (LinearLayout) headerView.findViewById(R.id.ll_picture);
    ImageView iv_one = (ImageView) headerView.findViewById(R.id.iv_one);
    ImageView iv_two = (ImageView) headerView.findViewById(R.id.iv_two);
    ImageView iv_three = (ImageView) headerView.findViewById(R.id.iv_three);//图片3
    ImageView tv_status = (ImageView) headerView.findViewById(R.id.tv_status);//电话
    RelativeLayout layoutVoice_wrapview = (RelativeLayout) headerView.findViewById(R.id.voice_layout);//语音
    TextView chat_tv_voice_len = (TextView) headerView.findViewById(R.id.chat_tv_voice_len);
    TextView tv_character = (TextView) headerView.findViewById(R.id.tv_character);
    spinKitView = (SpinKitView) headerView.findViewById(R.id.spin_kit);
    // A nonzero dispatch count shows the count through the dispatch_count string with one label
    // color; zero shows "未派单" with the other label color.
    if (bean.getDispatch_count() != 0) {
      info_tag.setTriangleBackgroundColor(Color.parseColor("#fdb2b2"));
      dispatchCount.setText(mContext.getResources().getString(R.string.dispatch_count, bean.getDispatch_count() + ""));
    } else {
      dispatchCount.setText("未派单");
      info_tag.setTriangleBackgroundColor(Color.parseColor("#6f6f6f"));
    }
    // Empty or null text hides the text view, so no blank line is left in the header.
    if (TextUtils.isEmpty(bean.getInfo().getContent().getText())) {
      tv_character.setVisibility(View.GONE);
    } else {
      tv_character.setVisibility(View.VISIBLE);
      tv_character.setText(bean.getInfo().getContent().getText());
    }
    ivVoiceImage = (ImageView) headerView.findViewById(R.id.iv_voice_image);//图标
    ivVoiceImageAnim = (ImageView) headerView.findViewById(R.id.iv_voice_image_anim);//图标动画
    tv_name.setText(bean.getInfo().getTitle());
    tv_suggest.setText(bean.getInfo().getMessage());
    ImageLoader.getInstance().displayImage(SeeRepairDetailActivity.this, bean.getInfo().getAvatar_img(), iv_head);
    // Every image URL goes into imageUrls for the previewer, but at most three thumbnails are
    // shown. One image shows iv_one, two show the first two, and three or more show all three. The
    // images list must be non-null here.
    if (bean.getInfo().getContent().getImages().size() > 0) {
      for (SeeRepairBean.InfoBean.ContentBean.ImagesBean imageItem : bean.getInfo().getContent().getImages()) {
        imageUrls.add(imageItem.getImage());
      }
      ll_picture.setVisibility(View.VISIBLE);
      if (bean.getInfo().getContent().getImages().size() == 1) {
        iv_one.setVisibility(View.VISIBLE);
        iv_two.setVisibility(View.GONE);
        iv_three.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(SeeRepairDetailActivity.this, bean.getInfo().getContent().getImages().get(0).getThumb_image(), iv_one);
      } else if (bean.getInfo().getContent().getImages().size() == 2) {
        ImageLoader.getInstance().displayImage(SeeRepairDetailActivity.this, bean.getInfo().getContent().getImages().get(0).getThumb_image(), iv_one);
        ImageLoader.getInstance().displayImage(mContext, bean.getInfo().getContent().getImages().get(1).getThumb_image(), iv_two);
        iv_one.setVisibility(View.VISIBLE);
        iv_two.setVisibility(View.VISIBLE);
        iv_three.setVisibility(View.GONE);
      } else {
        ImageLoader.getInstance().displayImage(SeeRepairDetailActivity.this, bean.getInfo().getContent().getImages().get(0).getThumb_image(), iv_one);
        ImageLoader.getInstance().displayImage(mContext, bean.getInfo().getContent().getImages().get(1).getThumb_image(), iv_two);
        ImageLoader.getInstance().displayImage(mContext, bean.getInfo().getContent().getImages().get(2).getThumb_image(), iv_three);
        iv_one.setVisibility(View.VISIBLE);
        iv_two.setVisibility(View.VISIBLE);
        iv_three.setVisibility(View.VISIBLE);
      }
      // Each thumbnail opens PreviewImageActivity on the full URL list at its own index; listeners
      // on hidden thumbnails cannot fire because GONE views take no clicks.
      iv_one.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, PreviewImageActivity.class);
          intent.putExtra("position", 0);
          // imageUrls was created as an ArrayList, so this cast holds.
          intent.putStringArrayListExtra("strPath", (ArrayList<String>) imageUrls);
          mContext.startActivity(intent);
        }
      });
      iv_two.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, PreviewImageActivity.class);
          intent.putExtra("position", 1);
          intent.putStringArrayListExtra("strPath", (ArrayList<String>) imageUrls);
          mContext.startActivity(intent);
        }
      });
      iv_three.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(mContext, PreviewImageActivity.class);
          intent.putExtra("position", 2);
          intent.putStringArrayListExtra("strPath", (ArrayList<String>) imageUrls);
          mContext.startActivity(intent);
        }
      });
    } else {
      ll_picture.setVisibility(View.GONE);
    }
    // Tapping the phone icon dials the notice's mobile number.
    tv_status.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PhoneUtils.callPhone(mContext, bean.getInfo().getMobile_number());
      }
    });
    // A zero length hides the clip and its length label; otherwise the label shows the length
    // followed by a double quote mark.
    if (bean.getInfo().getContent().getVoice().getLength() == 0) {
      layoutVoice_wrapview.setVisibility(View.GONE);
      chat_tv_voice_len.setVisibility(View.GONE);
    } else {
      layoutVoice_wrapview.setVisibility(View.VISIBLE);
      chat_tv_voice_len.setVisibility(View.VISIBLE);
      chat_tv_voice_len.setText(bean.getInfo().getContent().getVoice().getLength() + "\"");
      if (bean.getInfo().getContent().getVoice().getLength() != 0) {
        // The bubble width grows with clip length in three steps: for example, 10 gives 90dp, 30
        // gives 150dp and 75 gives 200dp. A negative length also falls through to 150dp.
        if (bean.getInfo().getContent().getVoice().getLength() > 0 && bean.getInfo().getContent().getVoice().getLength() <= 15) {
          RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) layoutVoice_wrapview.getLayoutParams();
          mParams.width = DensityUtils.dp2px(mContext, 90F);
          layoutVoice_wrapview.setLayoutParams(mParams);
        } else if (bean.getInfo().getContent().getVoice().getLength() >= 60) {
          RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) layoutVoice_wrapview.getLayoutParams();
          mParams.width = DensityUtils.dp2px(mContext, 200F);
          layoutVoice_wrapview.setLayoutParams(mParams);
        } else {
          RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) layoutVoice_wrapview.getLayoutParams();
          mParams.width = DensityUtils.dp2px(mContext, 150F);
          layoutVoice_wrapview.setLayoutParams(mParams);
        }
      }
    }
    //---------------------------------下载语音信息开始---------------------------
    downloadManager = DownloadManager.getInstance();
    // Assigned whenever a header is built, so onDestroy has it to release once any header exists.
    layoutVoice_wrapview.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The cache file name is the MD5 of the voice URL plus .aac, so the same clip always maps
        // to the same file. It is downloaded only when that file is absent.
        String fileName = MD5Utils.md5Data(bean.getInfo().getContent().getVoice().getUrl()) + ".aac";
        String path = DownFileUtils.getImagesDir(SeeRepairDetailActivity.this, "voiceCache") + fileName;
        final File file = new File(path);
        if (file.exists()) {
          // A tap toggles playback. If this file is playing, it stops and the still icon returns;
          // otherwise the animated icon starts and the file plays, and the still icon returns on
          // completion.
          if (AudioPlayUtil.isPlaying(file.getAbsolutePath())) {
            ivVoiceImageAnim.setVisibility(View.GONE);
            ivVoiceImage.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
            animationDrawable.stop();
            AudioPlayUtil.stop();
          } else {
            ivVoiceImage.setVisibility(View.GONE);
            ivVoiceImageAnim.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
            animationDrawable.start();
            AudioPlayUtil.play(mContext, file.getAbsolutePath(), new PlayListener() {
              @Override
              public void onCompletion() {
                ivVoiceImageAnim.setVisibility(View.GONE);
                ivVoiceImage.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
                animationDrawable.stop();
              }
            });
          }
        } else {
          // With no cached file yet, the URL is downloaded straight to path and then played from
          // onComplete.
          DownloadTask task = new DownloadTask(bean.getInfo().getContent().getVoice().getUrl());
          task.setSavePath(path);
          task.setListener(new DownloadListener<DownloadTask>() {
            @Override
            public void onNext(DownloadTask download) {
              Log.e("HttpDownManager", "文件信息：：" + download.toString());
            }

            @Override
            public void onStart() {
              // While the download runs, the spinner shows and the bubble is disabled so further
              // taps do not start another download; onComplete and onError enable it again.
              spinKitView.setVisibility(View.VISIBLE);
              layoutVoice_wrapview.setEnabled(false);
              Log.e("HttpDownManager", "onStart");
            }

            @Override
            public void onComplete() {
              spinKitView.setVisibility(View.GONE);
              layoutVoice_wrapview.setEnabled(true);
              ivVoiceImageAnim.setVisibility(View.VISIBLE);
              ivVoiceImage.setVisibility(View.GONE);
              AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
              animationDrawable.start();
              AudioPlayUtil.play(SeeRepairDetailActivity.this, file.getAbsolutePath(), new PlayListener() {
                @Override
                public void onCompletion() {
                  ivVoiceImage.setVisibility(View.VISIBLE);
                  ivVoiceImageAnim.setVisibility(View.GONE);
                  AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
                  animationDrawable.stop();
                }
              });
            }

            @Override
            public void onError(Throwable e) {
              // On failure the spinner hides and the bubble is enabled again so the user can tap
              // to retry.
              super.onError(e);
              spinKitView.setVisibility(View.GONE);
              layoutVoice_wrapview.setEnabled(true);
              ToastUitl.showShort("网络不给力，请重试");
              Log.e("HttpDownManager", "onError:" + e.getMessage());
            }

            @Override
            public void onPuase() {
              super.onPuase();
              Log.e("HttpDownManager", "onPuase");

            }

            @Override
            public void onStop() {
              super.onStop();
              Log.e("HttpDownManager", "onStop");
            }

            @Override
            public void updateProgress(final long progress, final long total) {
              Log.e("HttpDownManager", "updateProgress:::countLength::" + (int) total + "::readLength::" + (int) progress);
            }
          });
          //开始下载
          downloadManager.startDown(task);
        }
      }
    });

    return headerView;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The null check covers the case where showSeeRepair never ran; both icon views are assigned
    // together, so ivVoiceImage is set whenever this one is.
    if (ivVoiceImageAnim != null) {
      ivVoiceImageAnim.setVisibility(View.GONE);
      ivVoiceImage.setVisibility(View.VISIBLE);
      AudioPlayUtil.stop();
      AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
      animationDrawable.stop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the shared download manager, then stops playback and the animation as onStop does.
    if (downloadManager != null) {
      downloadManager.release();
    }
    if (ivVoiceImageAnim != null) {
      ivVoiceImageAnim.setVisibility(View.GONE);
      ivVoiceImage.setVisibility(View.VISIBLE);
      AudioPlayUtil.stop();
      AnimationDrawable animationDrawable = (AnimationDrawable) ivVoiceImageAnim.getBackground();
      animationDrawable.stop();
    }
  }
}
