import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a static "<field>Info" description of a motion type (mt_*) as one the editor generates
 * Java for. A marker: it has no elements.
 */
@Target(ElementType.FIELD)
public @interface GenerateJava
{
}
