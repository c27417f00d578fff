package core.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import core.AppException;

/**
 * An XML file read whole. Values are found by paths below the root element, such as "year" or
 * "item[2]/min", where [n] picks the n-th element of that name, counting from 1.
 */
public class XmlDocument
{
    private final Element root;

    public XmlDocument(File file)
    {
        try
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        }
        catch (Exception ex)
        {
            throw new AppException(ex.getMessage(), ex.getStackTrace());
        }
    }

    /**
     * The trimmed text of the element at the path, or null when there is none.
     */
    public String getValue(String path)
    {
        Element element = root;
        for (String step : path.split("/"))
        {
            int index = 1;
            String name = step;
            int bracket = step.indexOf('[');
            if (bracket >= 0)
            {
                name = step.substring(0, bracket);
                index = Integer.parseInt(step.substring(bracket + 1, step.indexOf(']')));
            }
            element = child(element, name, index);
            if (element == null)
                return null;
        }
        return element.getTextContent().trim();
    }

    /**
     * How many elements of this name stand directly below the root.
     */
    public int count(String name)
    {
        int count = 0;
        while (child(root, name, count + 1) != null)
            count++;
        return count;
    }

    private static Element child(Element parent, String name, int index)
    {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
            if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name) && --index == 0)
                return (Element) node;
        return null;
    }
}
