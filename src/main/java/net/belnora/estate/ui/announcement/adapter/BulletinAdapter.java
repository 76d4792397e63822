/*
 * Binds each BulleninBean to one row of the item_bulletin_list layout. convert hands every row to
 * bindBulletin, which fills in the name, the formatted time and the avatar. It then shows either
 * the text block or the voice block according to the item's type, and highlights rows that are
 * still awaiting confirmation. It shows a red dot on one fixed position and a comment count taken
 * from the size of the comment list. Clicks on ll_sure and ll_content are registered as child
 * clicks, so the hosting screen handles them through the base adapter's child-click listener
 * rather than here.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.TimeUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.BulleninBean;

public class BulletinAdapter extends BaseQuickAdapter<BulleninBean,BaseViewHolder>{


    /**
     * The list may be null, and every row uses the same item_bulletin_list layout.
     */
    public BulletinAdapter(@Nullable List<BulleninBean> data) {
        super(R.layout.item_bulletin_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BulleninBean item) {
        //将数据与item绑定
        bindBulletin(helper,item);

    }
    protected void bindBulletin(final BaseViewHolder helper, final BulleninBean item) {
        helper.setText(R.id.name,item.getName());
        // The time is held as a string and parsed with Long.valueOf before TimeUitl formats it, so
        // a non-numeric or null value throws here.
        helper.setText(R.id.iv_time, TimeUitl.convertTimeToFormat(Long.valueOf(item.getTime())));
        // Glide loads the avatar URL into iv_head, and the same URL and view are then also passed
        // to ImageLoader's circle display.
        Glide.with(mContext).load(item.getImg()).into((ImageView)helper.getView(R.id.iv_head));
        ImageLoader.getInstance().displayCricleImage(mContext,
                item.getImg(),
                (ImageView)helper.getView(R.id.iv_head));
        // The cast requires voice_layout's parent to be a LinearLayout; any other parent throws a
        // ClassCastException. The params object is only changed and reapplied in the voice
        // branches below.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout)helper.getView(R.id.voice_layout)).getLayoutParams();
        //设置文字和语音的显示隐藏
        if (item.getType().equals("0")){
            // Type "0" means a text bulletin, and any other value is treated as voice. Both views
            // are toggled in each branch so that a recycled row does not keep the previous item's
            // visibility.
            helper.setVisible(R.id.voice_layout,false);
            helper.setVisible(R.id.tv_content,true);
            helper.setText(R.id.tv_content,item.getContect());
        }else {
            helper.setVisible(R.id.voice_layout,true);
            helper.setVisible(R.id.tv_content,false);
            //动态设置语音的宽度
            if (helper.getAdapterPosition() == 3){
                // Voice width and length label depend only on adapter position: 3 gives 200dp and
                // 20", 6 gives 150dp and 15", 9 gives 80dp and 5". Voice rows at any other
                // position keep whatever layout params and label the view already had.
                params.width = ScreenUtil.dp2px(mContext, 200);
                helper.setText(R.id.chat_tv_voice_len,"20\"");
                ((RelativeLayout)helper.getView(R.id.voice_layout)).setLayoutParams(params);

            }else if (helper.getAdapterPosition() == 6){
                params.width = ScreenUtil.dp2px(mContext, 150);
                helper.setText(R.id.chat_tv_voice_len,"15\"");
                ((RelativeLayout)helper.getView(R.id.voice_layout)).setLayoutParams(params);
            }else if (helper.getAdapterPosition() == 9){
                params.width = ScreenUtil.dp2px(mContext, 80);
                helper.setText(R.id.chat_tv_voice_len,"5\"");
                ((RelativeLayout)helper.getView(R.id.voice_layout)).setLayoutParams(params);
            }

        }
        //设置是否显示确认收到状态-为0时显示，否则不显示
        if (item.getIs_obatain().equals("0")){
            // is_obatain "0" shows the confirm button on a yellow background, and any other value
            // hides it on a white one. Both branches set both properties so that recycled rows are
            // fully reset.
            helper.setVisible(R.id.ll_sure,true);
            helper.setBackgroundRes(R.id.ll_item,R.drawable.shape_text_yellow);

        }else {
            helper.setVisible(R.id.ll_sure,false);
            helper.setBackgroundRes(R.id.ll_item,R.drawable.shape_text_white);

        }
        //设置item的红点显示未第二条有，其他没有
        if (helper.getAdapterPosition() == 1){
            // getAdapterPosition counts every row the adapter holds, so only the second adapter
            // row gets the dot.
            helper.setVisible(R.id.tab_item_point,true);
        }else {
            helper.setVisible(R.id.tab_item_point,false);
        }
        //设置点击事件
        helper.addOnClickListener(R.id.ll_sure).addOnClickListener(R.id.ll_content);
        //判断是否有评论
        if (item.getComment().size() == 0){
            // getComment must not return null. An empty list hides the count; three comments, for
            // example, show "3条评论".
            helper.setVisible(R.id.tv_reply_count,false);
        }else {
            helper.setVisible(R.id.tv_reply_count,true);
            helper.setText(R.id.tv_reply_count,item.getComment().size()+"条评论");
        }
    }

}
