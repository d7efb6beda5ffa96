// Stand-in for the larger app's task model: a task of a numbered type, with the data it carries.
package dl.model;

public class CleanTask<T> {
    private int type;
    public T data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
