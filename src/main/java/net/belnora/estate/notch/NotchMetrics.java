/*
 * Plain mutable holder for four notch values (size, position, offset and a visibility flag), each
 * with a getter and a setter. Nothing here computes or checks them, and the fields start at 0 or
 * false.
 */
package net.belnora.estate.notch;

/**
 * @Title: NotchMetrics
 * @Package net.belnora.estate.visibility.notch
 * @Description: 刘海相关数值
 */
public class NotchMetrics {
	private int size;
	private int position;

	private int offset;
	private boolean visible;

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
