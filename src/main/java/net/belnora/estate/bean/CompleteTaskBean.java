package net.belnora.estate.bean;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class CompleteTaskBean extends BaseBean {

    private List<PersonsBean> participants;
    private List<PersonsBean> cc_persons;

    public List<PersonsBean> getParticipants() {
        return participants;
    }

    public void setParticipants(List<PersonsBean> participants) {
        this.participants = participants;
    }

    public List<PersonsBean> getCc_persons() {
        return cc_persons;
    }

    public void setCc_persons(List<PersonsBean> cc_persons) {
        this.cc_persons = cc_persons;
    }
}
