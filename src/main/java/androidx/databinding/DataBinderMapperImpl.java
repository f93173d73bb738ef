package androidx.databinding;

/**
 * The root mapper DataBindingUtil instantiates; it merges the mappers of every module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torbedex.app.DataBinderMapperImpl());
        addMapper(new com.jaltavia.applib.JaltaviaDataBinderMapper());
    }
}
