/*
 * The stand-in server's content data set (see StandInServer): a few topics for adults, children,
 * patients and a drug, graphics and a calculator, each with its id, the type vocabulary the client
 * reads (LocalItemInfo), search terms, sections of text; and the search answers computed from them.
 */
package com.renmevan.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StandInContent
{
	/** The content version of the data set. */
	static final String VERSION = "2026.4.0";

	static final class Item
	{
		final String id;
		final String type;
		final String subtype;
		final String title;
		final List<String> terms;
		/** Section title, then its text, in order. */
		final Map<String, String> sections = new LinkedHashMap<String, String>();

		Item(String id, String type, String subtype, String title, String... terms)
		{
			this.id = id;
			this.type = type;
			this.subtype = subtype;
			this.title = title;
			this.terms = Arrays.asList(terms);
		}

		Item section(String title, String text)
		{
			sections.put(title, text);
			return this;
		}

		String text()
		{
			StringBuilder text = new StringBuilder(title);
			for (String term : terms)
				text.append(' ').append(term);
			for (Map.Entry<String, String> section : sections.entrySet())
				text.append(' ').append(section.getKey()).append(' ').append(section.getValue());
			return text.toString().toLowerCase(Locale.ROOT);
		}

		/** The first sentence of a section that holds one of the words, else of the first section. */
		String snippet(List<String> words)
		{
			for (String text : sections.values())
				for (String sentence : text.split("(?<=\\.) "))
					for (String word : words)
						if (sentence.toLowerCase(Locale.ROOT).contains(word))
							return sentence;
			return sections.isEmpty() ? null : sections.values().iterator().next().split("(?<=\\.) ")[0];
		}
	}

	final List<Item> items = new ArrayList<Item>();

	StandInContent()
	{
		items.add(new Item("1001", "medical", "medical_adult", "Asthma in adults: Treatment", "asthma", "bronchial asthma", "wheezing")
				.section("Summary", "Inhaled glucocorticoids are the basis of long-term control of asthma. A short-acting beta agonist relieves acute wheezing.")
				.section("Initial therapy", "Adults with mild asthma start a low dose inhaled glucocorticoid with formoterol as needed.")
				.section("Acute exacerbation", "Severe exacerbations need oxygen, repeated bronchodilators and systemic glucocorticoids."));
		items.add(new Item("1002", "medical", "medical_pediatric", "Asthma in children younger than 12 years: Treatment", "asthma", "childhood asthma", "wheezing")
				.section("Summary", "Children with persistent asthma take a daily inhaled glucocorticoid. Spacers help young children use inhalers.")
				.section("Dosing", "Doses are chosen by age and weight and stepped down once control is reached."));
		items.add(new Item("1003", "patient", "patient_basics", "Patient education: Asthma in adults (The Basics)", "asthma", "inhaler")
				.section("What is asthma?", "Asthma is a condition that makes it hard to breathe. The airways swell and narrow.")
				.section("How is it treated?", "Most people use a controller inhaler every day and a rescue inhaler when they wheeze."));
		items.add(new Item("1004", "drug", "drug_general", "Albuterol (salbutamol): Drug information", "albuterol", "salbutamol", "beta agonist")
				.section("Dosing: Adult", "Acute bronchospasm: 2 to 4 puffs every 4 to 6 hours as needed.")
				.section("Adverse reactions", "Tremor, palpitations and tachycardia are common."));
		items.add(new Item("1005", "medical", "medical_adult", "Community-acquired pneumonia in adults: Treatment", "pneumonia", "cap")
				.section("Summary", "Outpatients without comorbidities take amoxicillin or doxycycline. Inpatients take a beta-lactam with a macrolide.")
				.section("Duration", "Treatment lasts at least five days and until the patient is stable."));
		items.add(new Item("2001", "graphic", "graphic_algorithm", "Stepwise approach to asthma treatment in adults", "asthma", "algorithm"));
		items.add(new Item("2002", "graphic", "graphic_table", "Inhaled glucocorticoid doses for asthma", "asthma", "glucocorticoid", "doses"));
		items.add(new Item("3001", "calc", "calc_general", "Calculator: Peak expiratory flow in adults", "asthma", "peak flow"));
	}

	Item item(String id)
	{
		for (Item item : items)
			if (item.id.equals(id))
				return item;
		return null;
	}

	static List<String> words(String term)
	{
		List<String> words = new ArrayList<String>();
		for (String word : term.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!word.isEmpty())
				words.add(word);
		return words;
	}

	/** Whether the item is listed under a search priority tab (ALL, ADULT, PEDIATRIC, PATIENT, GRAPHIC). */
	static boolean inTab(Item item, String priority)
	{
		if (priority == null || priority.equals("ALL"))
			return true;
		if (priority.equals("GRAPHIC"))
			return item.type.equals("graphic");
		if (priority.equals("PATIENT"))
			return item.type.equals("patient");
		if (priority.equals("PEDIATRIC"))
			return !item.type.equals("patient") && !item.subtype.equals("medical_adult");
		return !item.type.equals("patient") && !item.subtype.equals("medical_pediatric");
	}

	/** Items holding every word of the term, under the tab; those with the words in the title or terms first. */
	List<Item> search(String term, String priority)
	{
		List<String> words = words(term);
		List<Item> titled = new ArrayList<Item>();
		List<Item> found = new ArrayList<Item>();
		for (Item item : items)
		{
			if (words.isEmpty() || !inTab(item, priority))
				continue;
			String text = item.text();
			String head = (item.title + " " + String.join(" ", item.terms)).toLowerCase(Locale.ROOT);
			boolean all = true;
			boolean inHead = true;
			for (String word : words)
			{
				all &= text.contains(word);
				inHead &= head.contains(word);
			}
			if (all)
				(inHead ? titled : found).add(item);
		}
		titled.addAll(found);
		return titled;
	}

	/** Search terms and titles that start with the prefix (or hold a word that does), at most limit. */
	List<String> autocomplete(String prefix, int limit)
	{
		String p = prefix == null ? "" : prefix.trim().toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>();
		if (p.isEmpty())
			return found;
		for (Item item : items)
			for (String candidate : item.terms)
				if ((candidate.startsWith(p) || candidate.contains(" " + p)) && !found.contains(candidate) && found.size() < limit)
					found.add(candidate);
		for (Item item : items)
			if (item.title.toLowerCase(Locale.ROOT).startsWith(p) && !found.contains(item.title.toLowerCase(Locale.ROOT)) && found.size() < limit)
				found.add(item.title.toLowerCase(Locale.ROOT));
		return found;
	}

	/** The other search terms of the items that have the term among theirs. */
	List<String> synonyms(String term)
	{
		String t = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
		List<String> found = new ArrayList<String>();
		for (Item item : items)
			if (item.terms.contains(t))
				for (String other : item.terms)
					if (!other.equals(t) && !found.contains(other))
						found.add(other);
		return found;
	}
}
