/*
 * Reads the stored templates through TemplateDao on the caller's thread, with no caching. Each
 * getTemplates call queries the table anew and returns an empty list when it has no rows.
 */
package dssl.client.data;

import dssl.client.db.dao.TemplateChannelsDao;
import dssl.client.db.dao.TemplateDao;
import dssl.client.db.entity.TemplateModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Stored templates (layouts of channels).
 */
public class TemplateRepository {
    private final TemplateDao templateDao;
    private final TemplateChannelsDao templateChannelsDao;

    @Inject
    public TemplateRepository(TemplateDao templateDao, TemplateChannelsDao templateChannelsDao) {
        this.templateDao = templateDao;
        this.templateChannelsDao = templateChannelsDao;
    }

    public List<TemplateModel> getTemplates() {
        return templateDao.getAll();
    }
}
