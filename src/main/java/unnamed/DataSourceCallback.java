/*
 * Receives a list of DataSourceModel items, or an error message string.
 */
package unnamed;

import com.dormelio.evo.retrofitlib.models.DataSourceModel;

import java.util.List;

public interface DataSourceCallback {
    void onDataSources(List<DataSourceModel> dataSources);
    void onError(String error);
}
