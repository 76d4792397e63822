/*
 * Renders the bulletin detail page as one list mixing three row kinds, chosen by the view type the
 * base adapter reads from each BulletinItem. Type 1 shows the bulletin itself, type 2 shows a
 * header with the comment count, and type 3 hosts a nested RecyclerView listing the comments
 * through CommentAdapter. Each BulletinItem carries the whole bulletin, and the view type only
 * decides which part of it a row displays.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.CustomUtil;
import net.belnora.estate.R;

/**
 * Description:公告详情页的Adapter--多种item
 */

public class BulletinDetailsMultipleAdapter extends BaseMultiItemQuickAdapter<BulletinItem,BaseViewHolder> {


    /**
     * Each type number is tied to its layout here, so the types reported by the items must be 1, 2
     * or 3 for a layout to exist.
     */
    public BulletinDetailsMultipleAdapter(List<BulletinItem> data) {
        super(data);
        //公告的内容，item类型为1
        addItemType(1, R.layout.bulletin_item_first);
        //公告评论的相关itemType的头部
        addItemType(2,R.layout.bulletin_item_second);
        //公告的评论
        addItemType(3,R.layout.bulletin_item_third);
    }

    @Override
    protected void convert(BaseViewHolder helper, BulletinItem item) {
        bindDetails(helper,item);
    }

    /**
     * 公告的内容和其他相关的item绑定数据
     */
    protected void bindDetails(BaseViewHolder viewholder, final BulletinItem item) {
        // Switches on the holder's view type, which the multi-item base adapter assigns from the
        // bound item.
        switch(viewholder.getItemViewType()){
            //公告的信息
            case 1:
                viewholder.setText(R.id.name,item.getBulletin().getName());
                // Unlike the list rows, the time here goes through CustomUtil.timeStamp2Date with
                // the full pattern yyyy/MM/dd HH:mm:ss.
                viewholder.setText(R.id.iv_time, CustomUtil.timeStamp2Date(item.getBulletin().getTime(),"yyyy/MM/dd HH:mm:ss"));
                Glide.with(mContext).load(item.getBulletin().getImg()).into((ImageView)viewholder.getView(R.id.iv_head));

                //设置文字和语音的显示隐藏
                if (item.getBulletin().getType().equals("0")){
                    // The same rule as the bulletin list applies: type "0" shows text and anything
                    // else shows the voice block. No voice width or length is set on this page.
                    viewholder.setVisible(R.id.voice_layout,false);
                    viewholder.setVisible(R.id.tv_content,true);
                    viewholder.setText(R.id.tv_content,item.getBulletin().getContect());
                }else {
                    viewholder.setVisible(R.id.voice_layout,true);
                    viewholder.setVisible(R.id.tv_content,false);

                }
                break;
                //评论item的头部
            case 2:
                // An empty comment list shows the placeholder "暂无评论"; otherwise the count is shown
                // with the "条评论" suffix.
                if (item.getBulletin().getComment().size() == 0){
                    viewholder.setText(R.id.comment,"暂无评论");
                }else{
                    viewholder.setText(R.id.comment,item.getBulletin().getComment().size()+"条评论");
                }
                break;
                //评论列表
            case 3:
                // A new layout manager and CommentAdapter are built each time this row binds, so
                // the nested list always reflects the bulletin's current comment list. Focus is
                // then turned off on the inner RecyclerView.
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                ((RecyclerView)viewholder.getView(R.id.rv_comment)).setLayoutManager(layoutManager);
                CommentAdapter commentAdapter = new CommentAdapter(item.getBulletin().getComment());
                ((RecyclerView)viewholder.getView(R.id.rv_comment)).setAdapter(commentAdapter);
                ((RecyclerView)viewholder.getView(R.id.rv_comment)).setFocusable(false);
                break;
            // Any other view type binds nothing.
            default:
                break;
        }
    }
}
