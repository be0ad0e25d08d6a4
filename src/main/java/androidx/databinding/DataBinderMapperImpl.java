package androidx.databinding;

/**
 * The app's merged binder mapper, which data binding makes for each app and which
 * {@link DataBindingUtil} creates: it hands every lookup to the app's own mapper and, through that
 * mapper's dependencies, to the modules' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tortetia.litegames.DataBinderMapperImpl());
    }
}
