/*
 * A name with one or two integer coordinates, read through getters only; the two-argument
 * constructor leaves y at its default of zero.
 */
package garmeZo.OfficeWork.engine;

public final class NamedPoint {

    private String name;
    private int x;
    private int y;

    public NamedPoint(String name, int x) {
        super();
        this.name = name;
        this.x = x;
    }

    public NamedPoint(String name, int x, int y) {
        super();
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public final String getName() {
        return name;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

}
