package qosi.fr.usingqosiframework.testResult.explaination.model;

/** a row of the explanation list: its kind and the index of its data */
public class ViewType {
    /**
     * Index into the list's data, kept apart from the row's kind.
     */
    private final int dataIndex;
    private final int type;

    public ViewType(int dataIndex, int type) {
        this.dataIndex = dataIndex;
        this.type = type;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public int getType() {
        return type;
    }
}
