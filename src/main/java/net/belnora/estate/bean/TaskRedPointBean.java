/*
 * Pairs a stat group taken from TaskTabListBean with a list of categories taken from
 * CompanyTaskBean, reusing their nested types so both can be handed straight to code expecting
 * those types.
 */
package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class TaskRedPointBean extends BaseBean {

    private TaskTabListBean.StatGroupBean stat_group;

    /**
     * Null until set, like stat_group.
     */
    private List<CompanyTaskBean.CategoryBean> task_category;

    public TaskTabListBean.StatGroupBean getStat_group() {
        return stat_group;
    }

    public void setStat_group(TaskTabListBean.StatGroupBean stat_group) {
        this.stat_group = stat_group;
    }

    public List<CompanyTaskBean.CategoryBean> getTask_category() {
        return task_category;
    }

    public void setTask_category(List<CompanyTaskBean.CategoryBean> task_category) {
        this.task_category = task_category;
    }

}
