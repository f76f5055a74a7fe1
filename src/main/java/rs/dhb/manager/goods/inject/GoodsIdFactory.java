package rs.dhb.manager.goods.inject;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the module's goods id (never null: the module hands out "" for a missing id).
 */
public final class GoodsIdFactory
        implements Factory<String> {
    private final ActivityModule module;

    public GoodsIdFactory(ActivityModule module) {
        // Checked only when assertions are enabled.
        assert (module != null);
        this.module = module;
    }

    public String get() {
        // A null from provideGoodsId throws here, at injection time, with this message.
        return Preconditions.checkNotNull(this.module.provideGoodsId(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(ActivityModule module) {
        return new GoodsIdFactory(module);
    }
}
