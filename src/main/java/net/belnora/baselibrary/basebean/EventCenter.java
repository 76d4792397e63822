package net.belnora.baselibrary.basebean;

/**
 * Event posted on the EventBus: an event code and optional data.
 */
public class EventCenter<T> {

    /**
     * event code
     */
    private int eventCode = -1;

    /**
     * event data
     */
    private T data;

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public T getData() {
        return this.data;
    }
}
