import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a motion type class (mt_*) that the editor generates Java for; the fields it covers are
 * those whose description carries @GenerateJava. A marker: it has no elements.
 */
@Target(ElementType.TYPE)
public @interface GenerateJavaClass
{
}
