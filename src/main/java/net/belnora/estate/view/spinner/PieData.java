package net.belnora.estate.view.spinner;

/**
 * One slice of a PieView: a label and its count.
 */
public class PieData {
    private String name;
    private int value;

    public PieData(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
