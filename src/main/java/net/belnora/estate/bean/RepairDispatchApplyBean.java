/*
 * Declares no members of its own; everything it carries is inherited from BaseBean.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class RepairDispatchApplyBean extends BaseBean {
}
