/*
 * Data source factory whose createDataSource returns whatever DummyDataSource.b() yields, on each
 * call.
 */
package evdarix.milibrisreader;

import tv.teads.android.exoplayer2.upstream.DataSource;
import tv.teads.android.exoplayer2.upstream.DummyDataSource;

public final class EmptyDataSourceFactory implements DataSource.Factory {
  @Override
  public DataSource createDataSource() {
    return DummyDataSource.b();
  }
}
