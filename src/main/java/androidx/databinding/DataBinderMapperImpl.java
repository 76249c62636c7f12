package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil instantiates (written by the data binding compiler in a
 * Gradle build). It merges the app module's mapper, whose collectDependencies lists the other modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velviria.fengshui.pass.gm.DataBinderMapperImpl());
    }
}
