/*
 * Builds TemplateRepository for Dagger from two providers, one for TemplateDao and one for
 * TemplateChannelsDao. get() draws a DAO from each and passes them to newInstance, which calls the
 * constructor; create() wraps the providers in a new factory.
 */
package dssl.client.data;

import dagger.internal.Factory;

import dssl.client.db.dao.TemplateChannelsDao;
import dssl.client.db.dao.TemplateDao;

import javax.inject.Provider;

public final class TemplateRepository_Factory implements Factory<TemplateRepository> {
  private final Provider<TemplateDao> templateDaoProvider;

  private final Provider<TemplateChannelsDao> templateChannelsDaoProvider;

  public TemplateRepository_Factory(Provider<TemplateDao> templateDaoProvider,
      Provider<TemplateChannelsDao> templateChannelsDaoProvider) {
    this.templateDaoProvider = templateDaoProvider;
    this.templateChannelsDaoProvider = templateChannelsDaoProvider;
  }

  @Override
  public TemplateRepository get() {
    // Each call gives a new repository; the DAOs may be shared, depending on the providers' scope.
    return newInstance(templateDaoProvider.get(), templateChannelsDaoProvider.get());
  }

  public static TemplateRepository_Factory create(Provider<TemplateDao> templateDaoProvider,
      Provider<TemplateChannelsDao> templateChannelsDaoProvider) {
    return new TemplateRepository_Factory(templateDaoProvider, templateChannelsDaoProvider);
  }

  public static TemplateRepository newInstance(TemplateDao templateDao,
      TemplateChannelsDao templateChannelsDao) {
    return new TemplateRepository(templateDao, templateChannelsDao);
  }
}
