package net.belnora.estate.ui.contacts.contract;

import java.util.HashMap;

import net.belnora.baselibrary.base.BaseModel;
import net.belnora.baselibrary.base.BasePresenter;
import net.belnora.baselibrary.base.BaseView;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.UploadBean;

import rx.Observable;

/**
 * Contract for the company contacts: the department tree, the name search and forwarding a
 * message to a contact.
 */
public class ContactsContract {

    public interface ContactsView extends BaseView {

        void showError(String msg);

        /**
         * A message was sent to the chosen contact.
         */
        void showComplaintChat(ComplaintChatBean chatBean);

        void showUploadResult(UploadBean uploadBean, int userId);

        void showUploadError(String msg);

        /**
         * Result of a name search.
         */
        void showContactsSilently(CompanyContactBean companyContactBean);

        /**
         * One level of the department tree: its path, sub-departments and persons.
         */
        void showCompanyContacts(CompanyContactBean companyContactBean);

        void showLoadError();
    }

    public interface ContactsModel extends BaseModel {

        Observable<CompanyContactBean> requestContacts(HashMap map);

        Observable<ComplaintChatBean> requestSendChat(HashMap map);
    }

    public static abstract class ContactsPresenter extends BasePresenter<ContactsView, ContactsModel> {

        /**
         * Loads a department level, by department_id (and type).
         */
        public abstract void loadContacts(HashMap<String, String> map);

        /**
         * Searches persons by name ("search") without a loading dialog.
         */
        public abstract void loadContactsSilently(HashMap<String, String> map);

        /**
         * Sends a text or file message to session_user_id.
         */
        public abstract void loadComplaintChat(HashMap<String, Object> map, boolean isShowDialog);
    }
}
