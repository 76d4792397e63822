package net.belnora.estate.bean;

import java.io.Serializable;

/**
 * Legend rows of the repair statistics chart: a colour and its label.
 */
public class RepairStatisBean implements Serializable {

    public static class ItemBean implements Serializable {

        private int color;
        private String label;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
