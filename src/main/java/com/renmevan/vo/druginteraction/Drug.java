/*
 * Immutable drug value used as one kind of DrugInteractionItem; the constructor chosen decides
 * whether it is marked brand or generic. Equality and hashing look only at id, so drugs used in
 * sets or as map keys collapse by id whatever their names.
 */
package com.renmevan.vo.druginteraction;

public class Drug implements DrugInteractionItem {

    private final String name;
    private final String genericId;
    private final String brandId;
    private final String globalId;
    private final boolean brand;
    private final boolean generic;
    private final String id;

    /**
     * Brand form: stores the given brandId and fixes brand to true and generic to false.
     */
    public Drug(String name, String genericId, String brandId, String globalId, String id) {
        this.name = name;
        this.genericId = genericId;
        this.brandId = brandId;
        this.globalId = globalId;
        this.brand = true;
        this.generic = false;
        this.id = id;
    }

    /**
     * Generic form: brandId becomes the empty string rather than null, so getBrandId never returns
     * null here; generic is true and brand false.
     */
    public Drug(String name, String genericId, String globalId, String id) {
        this.name = name;
        this.genericId = genericId;
        this.brandId = "";
        this.globalId = globalId;
        this.brand = false;
        this.generic = true;
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // The exact class check means a subclass instance never equals a plain Drug with the same
        // id.
        if (obj.getClass() != getClass()) {
            return false;
        }
        Drug rhs = (Drug) obj;
        // id must be non-null; two drugs with id "7" are equal even if one is brand and the other
        // generic.
        return id.equals(rhs.id);
    }

    public String getBrandId() {
        return brandId;
    }

    public String getGenericId() {
        return genericId;
    }

    @Override
    public String getGlobalId() {
        return globalId;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isBrand() {
        return brand;
    }

    public boolean isGeneric() {
        return generic;
    }


}
