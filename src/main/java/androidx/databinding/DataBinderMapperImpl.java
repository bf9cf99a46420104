/*
 * Gives data binding one mapper that merges in each mapper the constructor registers.
 */
package androidx.databinding;

/**
 * The app's mapper: the mappers of the modules with data-binding layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velbelor.unibetkit.DataBinderMapperImpl());
    }
}
