package rs.dhb.manager.goods.model;

/**
 * One row of the side-slip chooser (a unit, a brand): its id, its name and whether it is chosen.
 */
public class SideSlipBean {

    private String id;
    private String name;
    private boolean selected;

    /**
     * id and name are fixed at construction. Only selected changes afterwards, through
     * setSelected.
     */
    public SideSlipBean(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
