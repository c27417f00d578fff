package core.data;

import java.io.File;

import core.xml.XmlDocument;

/**
 * A data file of the application, read as an XmlDocument.
 */
public class DataFile extends XmlDocument
{
    public DataFile(File file)
    {
        super(file);
    }

    public String get(String path)
    {
        return getValue(path);
    }
}
