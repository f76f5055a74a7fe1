package rs.dhb.manager.goods.model;

/**
 * A goods item (or one of its option rows) as loaded for editing and sent back to be saved; the
 * models put the session key into it before sending.
 */
public class MModifyGoodsDetail {

    /**
     * A detail parsed from a reply has no session key until setSkey is called.
     */
    private String skey;

    public void setSkey(String skey) {
        this.skey = skey;
    }
}
