package modelview;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments a class gives its generic superclass.
 */
public class GenericTypes {

    /**
     * Returns the first type argument of in's generic superclass that is a whichExtends, or null
     * when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <C> Class<C> findTypeArgument(Class<?> in, Class<?> whichExtends) {
        Type superclass = in.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) return null;
        for (Type argument : ((ParameterizedType) superclass).getActualTypeArguments()) {
            if (argument instanceof ParameterizedType)
                argument = ((ParameterizedType) argument).getRawType();
            if (argument instanceof Class && whichExtends.isAssignableFrom((Class<?>) argument))
                return (Class<C>) argument;
        }
        return null;
    }
}
