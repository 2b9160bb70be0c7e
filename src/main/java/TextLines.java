import java.util.Vector;

/**
 * Lines of text in the order they were added; count is how many there are.
 */
public final class TextLines {

    public int count = 0;
    private Vector lines = new Vector();

    public void addLine(String line) {
        this.lines.addElement(line);
        ++this.count;
    }

    /**
     * Copies the lines into target, which must hold at least count entries.
     */
    public void fill(String[] target) {
        this.lines.copyInto(target);
    }
}
